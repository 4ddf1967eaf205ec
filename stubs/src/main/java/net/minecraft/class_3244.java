// Stand-in for Minecraft's ServerGamePacketListenerImpl (class_3244): a player's server-side connection.
package net.minecraft;

public class class_3244 {
    public final class_3222 field_14140;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }
}
