// Stand-in for Minecraft's LivingEntity (class_1309): adds the head and body rotation fields.
package net.minecraft;

import java.util.UUID;

public abstract class class_1309 extends class_1297 {
    public float field_6241;
    public float field_6259;
    public float field_6283;
    public float field_6220;

    protected class_1309(UUID uuid) {
        super(uuid);
    }
}
