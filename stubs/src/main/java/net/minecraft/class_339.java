// Stand-in for Minecraft's AbstractWidget (class_339): a positioned, sized GUI widget with a message, hover and click handling.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_8021, class_6379 {
    private int x;
    private int y;
    protected int field_22758;
    protected int field_22759;
    private class_2561 message;
    protected boolean field_22762;
    public boolean field_22763 = true;
    /** Harness: an invisible widget is neither drawn nor clickable. */
    public boolean visible = true;
    private boolean focused;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    /** Works out the hover state for this frame, then draws the widget. */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        if (!visible) {
            return;
        }
        field_22762 = isWithinBounds(mouseX, mouseY);
        method_48579(graphics, mouseX, mouseY, delta);
    }

    protected abstract void method_48579(class_332 graphics, int mouseX, int mouseY, float delta);

    public boolean method_49606() {
        return field_22762;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25358(int width) {
        this.field_22758 = width;
    }

    /** An active, visible widget takes a left click inside its bounds and calls method_25348. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (field_22763 && visible && button == 0 && isWithinBounds(mouseX, mouseY)) {
            // Unlike Minecraft, which plays the button click sound before calling method_25348,
            // this stub plays no sound on a click.
            method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0) {
            method_25349(mouseX, mouseY, dragX, dragY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return button == 0;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && visible && isWithinBounds(mouseX, mouseY);
    }

    public void method_25348(double mouseX, double mouseY) {
    }

    protected void method_25349(double mouseX, double mouseY, double dragX, double dragY) {
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean method_25370() {
        return focused;
    }

    @Override
    public void method_46421(int x) {
        this.x = x;
    }

    @Override
    public void method_46419(int y) {
        this.y = y;
    }

    @Override
    public int method_46426() {
        return x;
    }

    @Override
    public int method_46427() {
        return y;
    }

    @Override
    public int method_25368() {
        return field_22758;
    }

    @Override
    public int method_25364() {
        return field_22759;
    }

    private boolean isWithinBounds(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }
}
