// Stand-in for Minecraft's SavedData (class_18): a named per-world state that writes itself to a tag and tracks if it changed.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

public abstract class class_18 {
    boolean dirty;

    public class_18() {
    }

    public abstract class_2487 method_75(class_2487 tag, class_7225.class_7874 registries);

    public void method_80() {
        this.dirty = true;
    }

    /** Stand-in for SavedData.Factory: how to make a new state and how to load one from its tag. */
    public record class_8645<T extends class_18>(Supplier<T> constructor,
                                                 BiFunction<class_2487, class_7225.class_7874, T> deserializer,
                                                 class_4284 type) {
    }
}
