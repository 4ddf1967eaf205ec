// Stand-in for Minecraft's Component (class_2561): text factories and the read side of a text component.
package net.minecraft;

import java.util.List;

public interface class_2561 extends class_5348 {
    static class_5250 method_43470(String text) {
        return class_5250.literal(text);
    }

    static class_5250 method_43471(String key) {
        return class_5250.translatable(key, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return class_5250.translatable(key, args.clone());
    }

    static class_5250 method_43473() {
        return class_5250.literal("");
    }

    class_2583 method_10866();

    List<class_2561> method_10855();

    class_5250 method_27661();
}
