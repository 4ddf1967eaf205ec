/*
 * Draws a flat, dark green button in place of the vanilla look, while keeping the inherited press
 * handling. Colors are packed ARGB ints built with color and shifted per channel by lighten and
 * darken. The render method picks a background by state, then layers the fill, a shadow strip, a
 * four-sided border, an optional highlight and finally centered text. The font is captured once at
 * construction from the running client, so instances must be created after the client exists.
 */
package party.extras.client;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * Custom styled button.
 * <p>
 * Visual style:
 * - Dark green background
 * - Subtle top-light gradient
 * - Clear border for selection
 */
public class PartyExtrasStyledButton extends class_4185 {
    
    /**
     * Palette constants: background by state, border by hover, and text by enabled state.
     */
    private static final int BTN_BG = color(32, 70, 40, 255);
    private static final int BTN_HOVER = color(50, 95, 55, 255);
    private static final int BTN_DISABLED = color(25, 45, 30, 255);
    private static final int BTN_ACTIVE = color(65, 115, 70, 255);
    private static final int BTN_BORDER = color(120, 170, 70, 255);
    private static final int BTN_BORDER_HOVER = color(190, 210, 90, 255);
    private static final int TEXT_PRIMARY = color(235, 245, 220, 255);
    private static final int TEXT_DIM = color(120, 140, 110, 255);
    /**
     * When true, the button uses the active background and skips the top highlight, even when
     * hovered.
     */
    private final boolean isActiveStyle;
    private final class_327 font;
    
    /**
     * Packs channels as 0xAARRGGBB, for example color(32, 70, 40, 255) gives 0xFF204628. Inputs
     * are not masked, so each must already be within 0–255.
     */
    public static int color(int r, int g, int b, int a) {
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
    
    /**
     * Adds amount to each RGB channel, capping at 255, and leaves alpha unchanged, so
     * lighten(0xFF204628, 20) gives 0xFF345A3C.
     */
    public static int lighten(int color, int amount) {
        int a = (color >> 24) & 0xFF;
        int r = Math.min(255, ((color >> 16) & 0xFF) + amount);
        int g = Math.min(255, ((color >> 8) & 0xFF) + amount);
        int b = Math.min(255, (color & 0xFF) + amount);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
    
    /**
     * Subtracts amount from each RGB channel, flooring at 0, and leaves alpha unchanged, so darken
     * of BTN_BORDER by 30 turns (120,170,70) into (90,140,40).
     */
    public static int darken(int color, int amount) {
        int a = (color >> 24) & 0xFF;
        int r = Math.max(0, ((color >> 16) & 0xFF) - amount);
        int g = Math.max(0, ((color >> 8) & 0xFF) - amount);
        int b = Math.max(0, (color & 0xFF) - amount);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
    
    /**
     * Convenience constructor for a normal, non-active styled button.
     */
    public PartyExtrasStyledButton(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress) {
        this(x, y, width, height, message, onPress, false);
    }
    
    public PartyExtrasStyledButton(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress, boolean isActiveStyle) {
        super(x, y, width, height, message, onPress, class_4185.field_40754);
        this.isActiveStyle = isActiveStyle;
        this.font = class_310.method_1551().field_1772;
    }
    
    @Override
    public void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Hover only counts while the button is enabled, so a disabled button never shows the
        // hover border.
        boolean hovered = this.field_22763 && this.method_49606();
        int x = this.method_46426();
        int y = this.method_46427();
        int w = this.field_22758;
        int h = this.field_22759;
        
        // Calculate background color
        int bgColor;
        // Precedence is disabled, then active style, then hover, then default, so an active button
        // keeps its color under the mouse.
        if (!this.field_22763) {
            bgColor = BTN_DISABLED;
        } else if (isActiveStyle) {
            bgColor = BTN_ACTIVE;
        } else if (hovered) {
            bgColor = BTN_HOVER;
        } else {
            bgColor = BTN_BG;
        }
        
        // Main background
        graphics.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, bgColor);
        
        // Bottom shadow
        if (this.field_22763) {
            // Darkens the bottom two rows inside the border, giving a shallow pressed-down edge on
            // enabled buttons.
            graphics.method_25294(x + 1, y + h - 3, x + w - 1, y + h - 1, darken(bgColor, 15));
        }
        
        // Border
        int borderColor = hovered ? BTN_BORDER_HOVER : BTN_BORDER;
        
        // Top border
        graphics.method_25294(x + 1, y, x + w - 1, y + 1, borderColor);
        // Bottom border
        graphics.method_25294(x + 1, y + h - 1, x + w - 1, y + h, darken(borderColor, 30));
        // Left border
        graphics.method_25294(x, y + 1, x + 1, y + h - 1, borderColor);
        // Right border
        graphics.method_25294(x + w - 1, y + 1, x + w, y + h - 1, darken(borderColor, 30));
        
        // Subtle top highlight (for normal buttons)
        if (this.field_22763 && !isActiveStyle) {
            // A one-pixel lighter line under the top border and a lighter column beside the left
            // border give the top-left lit look.
            graphics.method_25294(x + 2, y + 1, x + w - 2, y + 2, lighten(bgColor, 20));
            graphics.method_25294(x + 1, y + 2, x + 2, y + h - 3, lighten(bgColor, 10));
        }
        
        // Rounded corners
        graphics.method_25294(x, y, x + 1, y + 1, color(0, 0, 0, 0));
        graphics.method_25294(x + w - 1, y, x + w, y + 1, color(0, 0, 0, 0));
        graphics.method_25294(x, y + h - 1, x + 1, y + h, color(0, 0, 0, 0));
        graphics.method_25294(x + w - 1, y + h - 1, x + w, y + h, color(0, 0, 0, 0));
        
        // Text
        int textColor = this.field_22763 ? TEXT_PRIMARY : TEXT_DIM;
        // Text is centered horizontally on the middle of the button and vertically assuming
        // 8-pixel glyphs, for example h=20 puts it at y+6.
        graphics.method_27534(font, this.method_25369(), x + w / 2, y + (h - 8) / 2, textColor);
    }
}
