// Stand-in for Minecraft's DimensionDataStorage (class_26): keeps saved-data states by name over the world's "disk" map.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_26 {
    private final Map<String, class_2487> disk;
    private final class_7225.class_7874 registries;
    private final Map<String, class_18> loaded = new LinkedHashMap<>();

    public class_26(Map<String, class_2487> disk, class_7225.class_7874 registries) {
        this.disk = disk;
        this.registries = registries;
    }

    /** The state already loaded under id, else the one read from disk, else a new one. */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        class_18 state = loaded.get(id);
        if (state == null) {
            class_2487 stored = disk.get(id);
            state = stored != null
                    ? type.deserializer().apply(stored.method_10553(), registries)
                    : type.constructor().get();
            loaded.put(id, state);
        }
        return (T) state;
    }

    /** Writes every changed state's tag to disk and marks it clean. */
    public void method_125() {
        for (Map.Entry<String, class_18> e : loaded.entrySet()) {
            class_18 state = e.getValue();
            if (state.dirty) {
                disk.put(e.getKey(), state.method_75(new class_2487(), registries).method_10553());
                state.dirty = false;
            }
        }
    }
}
