// Stand-in for Minecraft's AbstractContainerWidget (class_9017): a widget whose events go to its children.
package net.minecraft;

public abstract class class_9017 extends class_339 implements class_4069 {
    private class_364 focusedChild;
    private boolean draggingChild;

    public class_9017(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    @Override
    public class_364 method_25399() {
        return focusedChild;
    }

    @Override
    public void storeFocusedChild(class_364 child) {
        this.focusedChild = child;
    }

    @Override
    public boolean isDraggingChild() {
        return draggingChild;
    }

    @Override
    public void setDraggingChild(boolean dragging) {
        this.draggingChild = dragging;
    }

    // Events use the container behaviour, not the single-widget one of class_339.

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return class_4069.super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return class_4069.super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return class_4069.super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        return class_4069.super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return class_4069.super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return class_4069.super.method_25400(chr, modifiers);
    }
}
