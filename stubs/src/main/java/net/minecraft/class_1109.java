// Stand-in for Minecraft's SimpleSoundInstance (class_1109): a UI sound event with its pitch.
package net.minecraft;

public class class_1109 implements class_1113 {
    public final class_3414 sound;
    public final float pitch;

    private class_1109(class_3414 sound, float pitch) {
        this.sound = sound;
        this.pitch = pitch;
    }

    public static class_1109 method_4758(class_3414 sound, float pitch) {
        return new class_1109(sound, pitch);
    }

    @Override
    public String toString() {
        return "sound " + sound + " pitch " + pitch;
    }
}
