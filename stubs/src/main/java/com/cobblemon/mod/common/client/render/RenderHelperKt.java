// Stand-in for Cobblemon's RenderHelper.kt facade: drawScaledText, text drawn at a position, scale and opacity.
package com.cobblemon.mod.common.client.render;

import com.cobblemon.mod.common.api.gui.GuiUtilsKt;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

public final class RenderHelperKt {
    private RenderHelperKt() {
    }

    /**
     * Draws text at (x, y) scaled by scale (shrunk further to fit maxCharacterWidth pixels when
     * that is positive), centred on x when asked. The colour's RGB is used with opacity (0..1) as
     * alpha; a colour in the text's own style wins over it. The font id and mouse position are not
     * used by the stand-in.
     */
    public static void drawScaledText(class_332 context, class_2960 font, class_5250 text, Number x, Number y, float scale,
                                      Number opacity, int maxCharacterWidth, int colour, boolean centered, boolean shadow,
                                      Integer mouseX, Integer mouseY) {
        GuiUtilsKt.useGraphics(context);
        class_327 renderer = class_310.method_1551().field_1772;
        int width = renderer.method_27525(text);
        float appliedScale = scale;
        if (maxCharacterWidth > 0 && width * appliedScale > maxCharacterWidth) {
            appliedScale = maxCharacterWidth / (float) width;
        }
        float left = x.floatValue() - (centered ? width * appliedScale / 2.0F : 0.0F);
        int alpha = Math.round(Math.max(0.0F, Math.min(1.0F, opacity.floatValue())) * 255.0F);
        class_4587 pose = context.method_51448();
        pose.method_22903();
        pose.method_46416(left, y.floatValue(), 0.0F);
        pose.method_22905(appliedScale, appliedScale, 1.0F);
        context.method_51439(renderer, text, 0, 0, (alpha << 24) | (colour & 0xFFFFFF), shadow);
        pose.method_22909();
    }
}
