// Stand-in for Minecraft's ItemStack (class_1799): a named item and a count; a count of 0 is the empty stack.
package net.minecraft;

public final class class_1799 {
    /** Harness: the empty stack. */
    public static final class_1799 EMPTY = new class_1799(class_2561.method_43473(), 0);

    private final class_2561 name;
    private final int count;

    /** Harness: count items called name. */
    public class_1799(class_2561 name, int count) {
        this.name = name;
        this.count = count;
    }

    public boolean method_7960() {
        return count <= 0;
    }

    public class_2561 method_7964() {
        return name;
    }
}
