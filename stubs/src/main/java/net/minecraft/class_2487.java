// Stand-in for Minecraft's CompoundTag (class_2487): an ordered map of named values (int, long, string, UUID, compound, list).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_2487 implements class_2520 {
    // NBT type ids as the mod passes them to method_10573 / method_10554.
    static final int INT = 3;
    static final int LONG = 4;
    static final int STRING = 8;
    static final int LIST = 9;
    static final int COMPOUND = 10;
    static final int UUID_ARRAY = 11;

    private final Map<String, Object> values = new LinkedHashMap<>();

    public class_2487() {
    }

    public void method_10544(String key, long value) {
        values.put(key, value);
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public void method_25927(String key, UUID value) {
        values.put(key, value);
    }

    /** Puts the tag itself (not a copy); returns the tag it replaced, if that was a compound or list. */
    public class_2520 method_10566(String key, class_2520 element) {
        Object previous = values.put(key, element);
        // Minecraft returns the replaced tag of any type; here a replaced int, long, string or
        // UUID gives null.
        return previous instanceof class_2520 tag ? tag : null;
    }

    public int method_10550(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public String method_10558(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public UUID method_25926(String key) {
        if (values.get(key) instanceof UUID uuid) {
            return uuid;
        }
        throw new IllegalArgumentException("No UUID under key " + key);
    }

    public boolean method_25928(String key) {
        return values.get(key) instanceof UUID;
    }

    /** The compound stored under key (live), or a new empty one. */
    public class_2487 method_10562(String key) {
        return values.get(key) instanceof class_2487 tag ? tag : new class_2487();
    }

    /** The list stored under key (live) if its elements have the given type, or a new empty list. */
    public class_2499 method_10554(String key, int type) {
        if (values.get(key) instanceof class_2499 list && (list.isEmpty() || list.elementType() == type)) {
            return list;
        }
        return new class_2499();
    }

    public boolean method_10573(String key, int type) {
        Object value = values.get(key);
        // Only an exact type id matches; Minecraft's contains also accepts any numeric tag for
        // type 99.
        return value != null && typeOf(value) == type;
    }

    public boolean method_33133() {
        return values.isEmpty();
    }

    /** Deep copy: nested compounds and lists are copied too. */
    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            copy.values.put(e.getKey(), copyValue(e.getValue()));
        }
        return copy;
    }

    static Object copyValue(Object value) {
        if (value instanceof class_2487 compound) {
            return compound.method_10553();
        }
        if (value instanceof class_2499 list) {
            return list.deepCopy();
        }
        return value;
    }

    static int typeOf(Object value) {
        if (value instanceof Integer) return INT;
        if (value instanceof Long) return LONG;
        if (value instanceof String) return STRING;
        if (value instanceof class_2499) return LIST;
        if (value instanceof class_2487) return COMPOUND;
        if (value instanceof UUID) return UUID_ARRAY;
        throw new IllegalArgumentException("Not a tag value: " + value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 other && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (out.length() > 1) out.append(',');
            out.append(e.getKey()).append(':');
            Object v = e.getValue();
            if (v instanceof String s) out.append('"').append(s.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            else if (v instanceof Long l) out.append(l).append('L');
            else out.append(v);
        }
        return out.append('}').toString();
    }
}
