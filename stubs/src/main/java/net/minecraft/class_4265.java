// Stand-in for Minecraft's ContainerObjectSelectionList (class_4265): a list whose entries hold their own child widgets.
package net.minecraft;

import java.util.List;

public abstract class class_4265<E extends class_4265.class_4266<E>> extends class_350<E> {
    public class_4265(class_310 client, int width, int height, int y, int itemHeight) {
        super(client, width, height, y, itemHeight);
    }

    /** Stand-in for ContainerObjectSelectionList.Entry: events go on to the entry's children. */
    public abstract static class class_4266<E extends class_4266<E>> extends class_350.class_351<E> implements class_4069 {
        private class_364 focusedChild;
        private boolean draggingChild;

        public abstract List<? extends class_6379> method_37025();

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
    }
}
