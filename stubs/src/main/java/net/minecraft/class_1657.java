// Stand-in for Minecraft's Player (class_1657): the common type of players.
package net.minecraft;

import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    protected class_1657(UUID uuid) {
        super(uuid);
    }
}
