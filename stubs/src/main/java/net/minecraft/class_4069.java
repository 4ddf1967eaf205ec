// Stand-in for Minecraft's ContainerEventHandler (class_4069): an element that passes events on to its children.
package net.minecraft;

import java.util.List;

public interface class_4069 extends class_364 {
    List<? extends class_364> method_25396();

    /** The focused child, or null. */
    class_364 method_25399();

    // Stand-in plumbing (not called by the mod): where implementers keep focus and drag state.

    void storeFocusedChild(class_364 child);

    boolean isDraggingChild();

    void setDraggingChild(boolean dragging);

    /** Moves focus to the child (or clears it with null), telling the old and new child. */
    default void focusChild(class_364 child) {
        class_364 old = method_25399();
        if (old == child) {
            return;
        }
        if (old != null) {
            old.method_25365(false);
        }
        storeFocusedChild(child);
        if (child != null) {
            child.method_25365(true);
        }
    }

    /** The first child that takes the click gets the focus and, for the left button, the drag. */
    @Override
    default boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : List.copyOf(method_25396())) {
            if (child.method_25402(mouseX, mouseY, button)) {
                focusChild(child);
                if (button == 0) {
                    setDraggingChild(true);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        class_364 focused = method_25399();
        return focused != null && isDraggingChild() && button == 0
                && focused.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    /** The release goes to the focused child, where the press went. */
    @Override
    default boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0) {
            setDraggingChild(false);
        }
        class_364 focused = method_25399();
        return focused != null && focused.method_25406(mouseX, mouseY, button);
    }

    /** The first child under the mouse that takes the scroll. */
    @Override
    default boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (class_364 child : List.copyOf(method_25396())) {
            // If a child declines, later ones are tried. The game asks only the first child under
            // the mouse.
            if (child.method_25405(mouseX, mouseY) && child.method_25401(mouseX, mouseY, scrollX, scrollY)) {
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        class_364 focused = method_25399();
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    default boolean method_25400(char chr, int modifiers) {
        class_364 focused = method_25399();
        return focused != null && focused.method_25400(chr, modifiers);
    }
}
