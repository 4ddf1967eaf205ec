// Stand-in for Minecraft's AbstractContainerEventHandler (class_362): keeps the focused child and drag state of a container.
package net.minecraft;

public abstract class class_362 implements class_4069 {
    private class_364 focusedChild;
    private boolean draggingChild;
    private boolean focused;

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

    @Override
    public void method_25365(boolean focused) {
        // Minecraft clears the focused child when this is set to false, but this stub only stores
        // the flag.
        this.focused = focused;
    }

    @Override
    public boolean method_25370() {
        return focused;
    }
}
