// Stand-in for Minecraft's AbstractSliderButton (class_357): a 0..1 slider set by clicking or dragging along it.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    /** Called after the value changed. */
    protected abstract void method_25344();

    /** Called to rebuild the message from the value. */
    protected abstract void method_25346();

    /**
     * Unlike the game's slider, the arrow keys do not step the value here.
     */
    @Override
    public void method_25348(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    @Override
    protected void method_25349(double mouseX, double mouseY, double dragX, double dragY) {
        setValueFromMouse(mouseX);
        super.method_25349(mouseX, mouseY, dragX, dragY);
    }

    /** The knob travels between x + 4 and x + width - 4. */
    private void setValueFromMouse(double mouseX) {
        setSliderValue((mouseX - (method_46426() + 4)) / (double) (field_22758 - 8));
    }

    private void setSliderValue(double value) {
        double old = field_22753;
        field_22753 = Math.max(0.0D, Math.min(1.0D, value));
        if (old != field_22753) {
            method_25344();
        }
        method_25346();
    }
}
