// Stand-in for Minecraft's Entity (class_1297): an id and the rotation fields the mod reads and writes.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private final UUID uuid;
    private float yRot;
    private float xRot;
    public float field_5982;
    public float field_6004;

    protected class_1297(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID method_5667() {
        return uuid;
    }

    public float method_36454() {
        return yRot;
    }

    public float method_36455() {
        return xRot;
    }

    public void method_36456(float yaw) {
        // Stores NaN or infinity as given; Minecraft ignores non-finite rotations.
        this.yRot = yaw;
    }

    public void method_36457(float pitch) {
        this.xRot = pitch;
    }
}
