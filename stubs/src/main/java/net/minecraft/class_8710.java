// Stand-in for Minecraft's CustomPacketPayload (class_8710): a payload that names its type.
package net.minecraft;

public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    /** Stand-in for CustomPacketPayload.Type: the payload type's identifier. */
    record class_9154<T extends class_8710>(class_2960 id) {
    }
}
