// Stand-in for Cobblemon's SummaryScrollList: a scrollable list placed inside the summary's side panel.
package com.cobblemon.mod.common.client.gui.summary.widgets.common;

import com.cobblemon.mod.common.api.gui.GuiUtilsKt;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4265;

public abstract class SummaryScrollList<T extends class_4265.class_4266<T>> extends class_4265<T> {
    /** Width of the scrollbar at the list's right edge. */
    public static final int SCROLLBAR_WIDTH = 6;

    private final int listX;
    private final int listY;

    protected SummaryScrollList(int listX, int listY, int width, int height, int itemHeight) {
        super(class_310.method_1551(), width, height, listY, itemHeight);
        this.listX = listX;
        this.listY = listY;
        method_46421(listX);
    }

    public int getListX() {
        return listX;
    }

    public int getListY() {
        return listY;
    }

    /** Rows fill the list except for the scrollbar. */
    @Override
    public int method_25322() {
        return field_22758 - SCROLLBAR_WIDTH;
    }

    @Override
    public int method_25342() {
        return method_46426();
    }

    @Override
    protected int method_25329() {
        return method_46426() + field_22758 - SCROLLBAR_WIDTH;
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // Only the vanilla list rendering runs in this stub, whereas Cobblemon's list also draws
        // its background, title label and scroll overlay and clips the rows to the panel.
        GuiUtilsKt.useGraphics(context);
        super.method_48579(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return super.method_25402(mouseX, mouseY, button);
    }
}
