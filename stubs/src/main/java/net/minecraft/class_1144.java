// Stand-in for Minecraft's SoundManager (class_1144): keeps every played sound instance instead of playing it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    /** Harness: the sound instances played so far, oldest first. */
    public final List<class_1113> played = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        played.add(sound);
    }
}
