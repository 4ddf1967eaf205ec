// Stand-in for Minecraft's Style (class_2583): an immutable colour (RGB or none) and bold flag.
package net.minecraft;

public final class class_2583 {
    static final class_2583 EMPTY = new class_2583(null, null);

    private final Integer color;
    private final Boolean bold;

    private class_2583(Integer color, Boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb & 0xFFFFFF, bold);
    }

    public class_2583 method_10982(Boolean newBold) {
        return new class_2583(color, newBold);
    }

    class_2583 withFormatting(class_124 formatting) {
        if (formatting.color != null) {
            return new class_2583(formatting.color, bold);
        }
        if (formatting == class_124.field_1067) {
            return new class_2583(color, Boolean.TRUE);
        }
        return this;
    }

    /** Harness: the RGB colour (0xRRGGBB), or null when the style sets none. */
    public Integer getColor() {
        return color;
    }

    /** Harness: whether the style sets bold. */
    public boolean isBold() {
        return Boolean.TRUE.equals(bold);
    }
}
