// Stand-in for Minecraft's RegistryFriendlyByteBuf (class_9129): the byte buffer play payloads are coded with.
package net.minecraft;

public class class_9129 extends class_2540 {
    /** Harness: an empty buffer to write into. */
    public class_9129() {
        super();
    }

    /** Harness: a buffer holding the given bytes, read from the start. */
    public class_9129(byte[] content) {
        super(content);
    }
}
