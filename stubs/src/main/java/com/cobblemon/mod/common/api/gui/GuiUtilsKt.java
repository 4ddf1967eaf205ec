// Stand-in for Cobblemon's GuiUtils.kt facade: blitk, a texture blit given only a pose stack.
package com.cobblemon.mod.common.api.gui;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4587;

public final class GuiUtilsKt {
    /**
     * The graphics being drawn on. blitk receives only a pose stack, so it draws on this graphics
     * when its pose is that stack. Set by the stand-in's own render entry points (Summary,
     * PartyOverlay, SummaryScrollList, RenderHelperKt.drawScaledText) or by a harness through
     * useGraphics.
     */
    private static class_332 currentGraphics;

    private GuiUtilsKt() {
    }

    /** Harness: names the graphics whose pose blitk draws against. */
    public static void useGraphics(class_332 graphics) {
        currentGraphics = graphics;
    }

    /**
     * Draws a width x height region at (uOffset, vOffset) of a textureWidth x textureHeight texture
     * at (x, y), in a pose scaled by scale (so x and y are in scaled units). Colour, alpha, blend
     * and blit offset are not recorded. A pose stack that belongs to no known graphics draws nothing.
     */
    public static void blitk(class_4587 matrixStack, class_2960 texture, Number x, Number y, Number height, Number width,
                             Number uOffset, Number vOffset, Number textureWidth, Number textureHeight,
                             Number blitOffset, Number red, Number green, Number blue, Number alpha,
                             boolean blend, float scale) {
        class_332 graphics = currentGraphics;
        if (graphics == null || graphics.method_51448() != matrixStack) {
            return;
        }
        matrixStack.method_22903();
        matrixStack.method_22905(scale, scale, 1.0F);
        matrixStack.method_46416(x.floatValue(), y.floatValue(), 0.0F);
        graphics.method_25293(texture, 0, 0, width.intValue(), height.intValue(), uOffset.floatValue(), vOffset.floatValue(),
                width.intValue(), height.intValue(), textureWidth.intValue(), textureHeight.intValue());
        matrixStack.method_22909();
    }
}
