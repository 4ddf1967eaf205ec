// Stand-in for Minecraft's SoundEvent (class_3414): a sound named by its identifier.
package net.minecraft;

public class class_3414 {
    private final class_2960 id;

    /** Harness: the sound event with this id. */
    public class_3414(class_2960 id) {
        this.id = id;
    }

    /** Harness: the sound's identifier. */
    public class_2960 id() {
        return id;
    }

    @Override
    public String toString() {
        return "SoundEvent[" + id + "]";
    }
}
