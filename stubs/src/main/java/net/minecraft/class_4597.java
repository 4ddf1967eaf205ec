// Stand-in for Minecraft's MultiBufferSource (class_4597): where entity draws would be buffered; nothing is buffered here.
package net.minecraft;

public interface class_4597 {
    /** Stand-in for MultiBufferSource.BufferSource: flushing has nothing to flush. */
    class class_4598 implements class_4597 {
        public void method_22993() {
            // Nothing is rasterised, so there is no batch to end.
        }
    }
}
