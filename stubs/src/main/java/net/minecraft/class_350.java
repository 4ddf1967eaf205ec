// Stand-in for Minecraft's AbstractSelectionList (class_350): a vertical, scrollable list of fixed-height entries.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_350<E extends class_350.class_351<E>> extends class_9017 {
    /** Space above the first row. */
    private static final int TOP_PADDING = 4;

    private final List<E> rows = new ArrayList<>();
    private final int itemHeight;
    private double scrollAmount;

    public class_350(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43473());
        this.itemHeight = itemHeight;
    }

    protected int method_25321(E entry) {
        rows.add(entry);
        return rows.size() - 1;
    }

    protected void method_25339() {
        rows.clear();
        focusChild(null);
        method_25307(scrollAmount);
    }

    @Override
    public List<E> method_25396() {
        return rows;
    }

    @SuppressWarnings("unchecked")
    public E method_25336() {
        return (E) super.method_25399();
    }

    public int method_25322() {
        return 220;
    }

    public int method_25342() {
        return method_46426() + (field_22758 - method_25322()) / 2;
    }

    protected int method_25329() {
        return method_46426() + field_22758 - 6;
    }

    public double method_25341() {
        return scrollAmount;
    }

    public void method_25307(double amount) {
        scrollAmount = Math.max(0.0D, Math.min(maxScroll(), amount));
    }

    private int maxScroll() {
        return Math.max(0, rows.size() * itemHeight + TOP_PADDING - field_22759);
    }

    private int rowTop(int index) {
        return method_46427() + TOP_PADDING - (int) scrollAmount + index * itemHeight;
    }

    /** The entry whose row is under the mouse, or null. */
    private E entryAt(double mouseX, double mouseY) {
        if (!method_25405(mouseX, mouseY)) {
            return null;
        }
        int left = method_25342();
        if (mouseX < left || mouseX >= left + method_25322()) {
            return null;
        }
        int offset = (int) Math.floor(mouseY) - method_46427() - TOP_PADDING + (int) scrollAmount;
        if (offset < 0) {
            return null;
        }
        int index = offset / itemHeight;
        return index < rows.size() ? rows.get(index) : null;
    }

    /** Background, then every row inside the list area, then separators and the scrollbar. */
    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        method_57715(graphics);
        int top = method_46427();
        int bottom = top + field_22759;
        E hovered = entryAt(mouseX, mouseY);
        graphics.method_44379(method_46426(), top, method_46426() + field_22758, bottom);
        int left = method_25342();
        int width = method_25322();
        for (int i = 0; i < rows.size(); i++) {
            int rowTop = rowTop(i);
            if (rowTop + itemHeight <= top || rowTop >= bottom) {
                continue;
            }
            E entry = rows.get(i);
            // Minecraft also draws a highlight behind the selected row, but this stub draws none.
            entry.method_25343(graphics, i, rowTop, left, width, itemHeight - 4, mouseX, mouseY,
                    entry == hovered, delta);
        }
        graphics.method_44380();
        method_57713(graphics);
        int max = maxScroll();
        if (max > 0) {
            int barX = method_25329();
            int thumbHeight = Math.max(32, field_22759 * field_22759 / (rows.size() * itemHeight + TOP_PADDING));
            int thumbTop = top + (int) (scrollAmount * (field_22759 - thumbHeight) / max);
            graphics.method_25294(barX, top, barX + 6, bottom, 0xFF000000);
            graphics.method_25294(barX, thumbTop, barX + 6, thumbTop + thumbHeight, 0xFF808080);
        }
    }

    protected void method_57715(class_332 graphics) {
        // In this stub the background is a flat translucent fill, whereas Minecraft draws a
        // background texture here.
        graphics.method_25294(method_46426(), method_46427(), method_46426() + field_22758,
                method_46427() + field_22759, 0x80000000);
    }

    protected void method_57713(class_332 graphics) {
        int x = method_46426();
        int y = method_46427();
        graphics.method_25294(x, y, x + field_22758, y + 1, 0xFF000000);
        graphics.method_25294(x, y + field_22759 - 1, x + field_22758, y + field_22759, 0xFF000000);
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return visible && mouseX >= method_46426() && mouseX < method_46426() + field_22758
                && mouseY >= method_46427() && mouseY < method_46427() + field_22759;
    }

    /** A click goes to the entry under the mouse; if it takes it, that entry gets the focus. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Clicks on the scrollbar are not handled in this stub, whereas Minecraft lets the thumb
        // be grabbed and dragged to scroll the list.
        E entry = entryAt(mouseX, mouseY);
        if (entry != null && entry.method_25402(mouseX, mouseY, button)) {
            focusChild(entry);
            if (button == 0) {
                setDraggingChild(true);
            }
            return true;
        }
        return false;
    }

    /** The wheel scrolls by half a row per notch while the mouse is over the list. */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!method_25405(mouseX, mouseY)) {
            return false;
        }
        method_25307(scrollAmount - scrollY * itemHeight / 2.0D);
        return true;
    }

    /** Stand-in for AbstractSelectionList.Entry: one row, drawn with the row's bounds. */
    public abstract static class class_351<E extends class_351<E>> implements class_364 {
        private boolean focused;

        public abstract void method_25343(class_332 graphics, int index, int y, int x, int entryWidth,
                                          int entryHeight, int mouseX, int mouseY, boolean hovered, float delta);

        @Override
        public void method_25365(boolean focused) {
            this.focused = focused;
        }

        @Override
        public boolean method_25370() {
            return focused;
        }
    }
}
