/*
 * Integer slider that maps the inherited 0–1 position onto a min–max range and mirrors the value
 * through caller-supplied getter and setter lambdas. The constructor reads the getter once to
 * place the knob, and the label shows a translated key followed by ": " and the current integer.
 * Dragging updates the position, then the overridden apply hook pushes the rounded integer to the
 * setter. syncValueAndLabel lets outside code move the slider without calling the setter.
 * Rendering is fully custom: bordered panel, track, filled part up to the knob, the knob, and
 * centered text.
 */
package party.extras.client;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_357;

/**
 * Custom styled slider.
 */
public class PartyExtrasStyledSlider extends class_357 {
    
    private static final int SLIDER_BG = color(20, 40, 25, 255);
    private static final int SLIDER_TRACK = color(40, 85, 50, 255);
    private static final int SLIDER_TRACK_HIGHLIGHT = color(120, 180, 80, 255);
    private static final int SLIDER_KNOB = color(180, 210, 90, 255);
    private static final int SLIDER_KNOB_HOVER = color(210, 230, 120, 255);
    private static final int SLIDER_BORDER = color(95, 140, 70, 255);
    private static final int TEXT_PRIMARY = color(235, 245, 220, 255);
    private static final int TEXT_DIM = color(120, 140, 110, 255);
    private final class_327 font;
    private final String labelKey;
    private final IntSupplier getter;
    private final IntConsumer setter;
    /**
     * Inclusive integer range, defaulting to 0–255. Normalization divides by max - min, so the two
     * values are expected to differ.
     */
    private final int min;
    private final int max;
    
    private static int color(int r, int g, int b, int a) {
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
    
    public PartyExtrasStyledSlider(int x, int y, int width, int height, String labelKey,
                                   IntSupplier getter, IntConsumer setter) {
        // Defaults to the 0–255 range.
        this(x, y, width, height, labelKey, getter, setter, 0, 255);
    }
    
    public PartyExtrasStyledSlider(int x, int y, int width, int height, String labelKey,
                                   IntSupplier getter, IntConsumer setter, int min, int max) {
        super(x, y, width, height, class_2561.method_43473(), 0.0D);
        this.font = class_310.method_1551().field_1772;
        this.labelKey = labelKey;
        this.getter = getter;
        this.setter = setter;
        this.min = min;
        this.max = max;
        // Position must be set before the label update, so the first label already shows the
        // getter's value.
        setValueFromInt(getter.get());
        method_25346();
    }
    
    /**
     * Clamps the position to 0–1, scales it to the range and rounds it, so with 0–255 a position
     * of 0.5 gives 127.5, which rounds to 128.
     */
    private int toInt(double value) {
        double clamped = Math.max(0.0D, Math.min(1.0D, value));
        return (int) Math.round(min + (max - min) * clamped);
    }
    
    /**
     * Clamps into range before normalizing, so with 0–255 an input of 300 becomes 255 and gives
     * position 1.0, and 51 gives 0.2.
     */
    public void setValueFromInt(int value) {
        int clamped = Math.max(min, Math.min(max, value));
        this.field_22753 = (double) (clamped - min) / (max - min);
    }
    
    /**
     * Updates the position and text for a value changed elsewhere. Unlike a drag, this never calls
     * the setter.
     */
    public void syncValueAndLabel(int value) {
        this.setValueFromInt(value);
        this.method_25346();
    }
    
    @Override
    protected void method_25344() {
        // Sends the rounded value, not the raw position, so the setter only ever sees integers
        // within min–max.
        int intValue = this.toInt(this.field_22753);
        this.setter.accept(intValue);
    }
    
    @Override
    protected void method_25346() {
        int intValue = this.toInt(this.field_22753);
        // Label reads as the translated key plus ": N", built from the same rounding the setter
        // uses.
        this.method_25355(class_2561.method_43471(this.labelKey).method_10852(class_2561.method_43470(": " + intValue)));
    }
    
    @Override
    public void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        int x = this.method_46426();
        int y = this.method_46427();
        int w = this.field_22758;
        int h = this.field_22759;
        boolean hovered = this.field_22763 && this.method_49606();
        
        // Background
        graphics.method_25294(x, y, x + w, y + h, SLIDER_BG);
        
        // Border
        graphics.method_25294(x, y, x + w, y + 1, SLIDER_BORDER);
        graphics.method_25294(x, y + h - 1, x + w, y + h, SLIDER_BORDER);
        graphics.method_25294(x, y, x + 1, y + h, SLIDER_BORDER);
        graphics.method_25294(x + w - 1, y, x + w, y + h, SLIDER_BORDER);
        
        // Slider track background
        int trackY = y + h / 2 - 2;
        // Track is a 4-pixel-tall bar inset 4 pixels from each side and vertically centered.
        graphics.method_25294(x + 4, trackY, x + w - 4, trackY + 4, SLIDER_TRACK);
        
        // Knob position
        int knobX = x + 4 + (int) Math.round((w - 8) * this.field_22753) - 2;
        int knobColor = hovered ? SLIDER_KNOB_HOVER : SLIDER_KNOB;
        
        // Filled portion of track
        graphics.method_25294(x + 4, trackY, knobX + 2, trackY + 4, SLIDER_TRACK_HIGHLIGHT);
        
        // Knob
        graphics.method_25294(knobX, y + 2, knobX + 6, y + h - 2, knobColor);
        
        // Text
        int textColor = this.field_22763 ? TEXT_PRIMARY : TEXT_DIM;
        graphics.method_27534(font, this.method_25369(), x + w / 2, y + (h - 8) / 2, textColor);
    }
    
    /**
     * Minimal int callbacks so the slider can read and write a setting without knowing where it is
     * stored.
     */
    @FunctionalInterface
    public interface IntSupplier {
        int get();
    }
    
    @FunctionalInterface
    public interface IntConsumer {
        void accept(int value);
    }
}
