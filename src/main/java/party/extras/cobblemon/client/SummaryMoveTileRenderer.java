/*
 * Draws one move tile for a Pokémon summary list or a move-swap list: a rounded shell tinted by
 * the move's type, with a type icon, the move name, a power chip, a category icon and a PP
 * readout. Both public entry points adjust the geometry and build the PP text, then hand off to
 * renderTile. renderTile derives every color from the type hue through mixColors and withAlpha,
 * then paints layers back to front, so later fills cover earlier ones. Scaled text goes through
 * drawScaledShadowedString, which saves and restores the pose around each string. No state is kept
 * between calls, and every field is a constant.
 */
package party.extras.cobblemon.client;

import com.cobblemon.mod.common.api.gui.GuiUtilsKt;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Locale;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

public final class SummaryMoveTileRenderer {
    /**
     * Opaque ARGB palette that each tile color is blended from.
     */
    private static final int THEME_PANEL_BG = rgb(28, 30, 36);
    private static final int THEME_PANEL_BG_GRADIENT = rgb(40, 42, 50);
    private static final int THEME_PANEL_BG_BOTTOM = rgb(18, 20, 26);
    private static final int THEME_HEADER_BG = rgb(46, 48, 56);
    private static final int THEME_HEADER_BG_LIGHT = rgb(62, 64, 74);
    private static final int THEME_BORDER_COLOR = rgb(108, 114, 128);
    private static final int THEME_BORDER_HIGHLIGHT = rgb(152, 160, 178);
    private static final int THEME_HEADER_TEXT = rgb(240, 242, 248);
    private static final int THEME_HEADER_TEXT_SHADOW = rgb(38, 42, 52);
    private static final int THEME_DIM_TEXT = rgb(162, 168, 184);

    private static final int MOVE_TILE_TYPE_BADGE_SIZE = 16;
    private static final int MOVE_TILE_TYPE_ICON_SIZE = 12;
    /**
     * Size of the type icon sheet: 648 / 36 gives 18 columns of 36-pixel icons in one row.
     */
    private static final int TYPE_SHEET_WIDTH = 648;
    private static final int TYPE_SHEET_HEIGHT = 36;
    private static final int TYPE_ICON_SOURCE_SIZE = 36;
    private static final int CATEGORY_ICON_SOURCE_WIDTH = 24;
    private static final int CATEGORY_ICON_SOURCE_HEIGHT = 16;
    private static final float MOVE_NAME_SCALE = 0.80F;
    private static final float PP_TEXT_SCALE = 0.68F;
    private static final float CATEGORY_ICON_SCALE = 0.46F;
    private static final int SUMMARY_TILE_LEFT_INSET = 4;
    /**
     * Public, so layout code elsewhere can reserve the 3 extra pixels that renderMoveSwapTile adds
     * to each tile's height.
     */
    public static final int MOVE_SWAP_TILE_EXTRA_HEIGHT = 3;
    private static final class_2960 COBBLEMON_TYPES_SHEET = class_2960.method_60654("cobblemon:textures/gui/types.png");
    private static final class_2960 COBBLEMON_CATEGORIES_SHEET = class_2960.method_60654("cobblemon:textures/gui/categories.png");

    private SummaryMoveTileRenderer() {
    }

    /**
     * Moves the shell 4 px left and widens it by the same 4 px, so the right edge stays at x +
     * width. The PP text has the form "current/max", which resolveMovePpColor reads back to pick a
     * warning color.
     */
    public static void renderSummaryTile(class_332 graphics, int x, int y, int width, int height, MoveTemplate moveTemplate, int currentPp, int maxPp, ElementalType type, Pokemon pokemon, boolean hovered, boolean selected, boolean wideTitle) {
        renderTile(graphics, x - SUMMARY_TILE_LEFT_INSET, y, width + SUMMARY_TILE_LEFT_INSET, height, moveTemplate, type, currentPp + "/" + maxPp, pokemon, hovered, selected, wideTitle);
    }

    public static void renderMoveSwapTile(class_332 graphics, int x, int y, int width, int height, MoveTemplate move, int ppRaisedStages, ElementalType type, Pokemon pokemon, boolean hovered, boolean wideTitle) {
        // The multiplication is done before the division to keep precision: base PP 10 with 3
        // raised stages gives 10 + 30 / 5 = 16, which is shown as "PP: 16". That text has no
        // slash, so it is drawn in the dim color.
        int maxPp = move.getPp() + ppRaisedStages * move.getPp() / 5;
        renderTile(graphics, x, y, width, height + MOVE_SWAP_TILE_EXTRA_HEIGHT, move, type, "PP: " + maxPp, pokemon, hovered, false, wideTitle);
    }

    private static void renderTile(class_332 graphics, int shellX, int y, int shellWidth, int height, MoveTemplate move, ElementalType type, String ppText, Pokemon pokemon, boolean hovered, boolean selected, boolean wideTitle) {
        class_327 font = class_310.method_1551().field_1772;
        int typeColor = opaque(type.getHue());
        // Hover raises how much of the type color goes into the shell and how bright its top sheen
        // is; selection only brightens the top border and the name.
        int shellTop = withAlpha(mixColors(THEME_HEADER_BG_LIGHT, typeColor, hovered ? 0.40F : 0.31F), 0xEC);
        int shellBottom = withAlpha(mixColors(THEME_HEADER_BG, typeColor, hovered ? 0.62F : 0.52F), 0xF2);
        int borderTop = withAlpha(mixColors(THEME_BORDER_HIGHLIGHT, 0xFFFFFFFF, selected ? 0.52F : hovered ? 0.40F : 0.28F), 0xFA);
        int borderBottom = withAlpha(mixColors(THEME_BORDER_COLOR, mixColors(typeColor, 0xFF13161E, 0.55F), 0.50F), 0xF5);
        int innerTopSheen = withAlpha(mixColors(0xFFFFFFFF, typeColor, 0.10F), hovered ? 0x76 : 0x5C);
        int lowerBandTop = withAlpha(mixColors(THEME_PANEL_BG_GRADIENT, 0xFF0B0E14, 0.48F), 0xD6);
        int lowerBandBottom = withAlpha(mixColors(THEME_PANEL_BG_BOTTOM, 0xFF020306, 0.34F), 0xE2);
        int accentLine = withAlpha(mixColors(typeColor, 0xFFFFFFFF, 0.16F), 0xD0);
        int accentShadow = withAlpha(mixColors(typeColor, 0xFF101218, 0.58F), 0xB6);
        int textColor = selected ? 0xFFFFFFFF : mixColors(THEME_HEADER_TEXT, 0xFFFFFFFF, 0.12F);
        int textShadow = withAlpha(THEME_HEADER_TEXT_SHADOW, 0xDC);
        int powerTextColor = resolveMovePowerColor(move, pokemon);
        int badgeBorder = withAlpha(mixColors(THEME_BORDER_HIGHLIGHT, typeColor, 0.44F), 0xF4);
        int badgeTop = withAlpha(mixColors(THEME_PANEL_BG_GRADIENT, typeColor, 0.78F), 0xF6);
        int badgeBottom = withAlpha(mixColors(THEME_PANEL_BG_BOTTOM, typeColor, 0.88F), 0xF8);
        int badgeSheen = withAlpha(mixColors(0xFFFFFFFF, typeColor, 0.10F), 0x78);
        int iconZoneTop = withAlpha(mixColors(THEME_PANEL_BG_GRADIENT, typeColor, 0.62F), 0xE6);
        int iconZoneBottom = withAlpha(mixColors(THEME_PANEL_BG_BOTTOM, typeColor, 0.78F), 0xEC);
        int iconZoneSeparator = withAlpha(mixColors(THEME_BORDER_HIGHLIGHT, typeColor, 0.24F), 0x9C);
        int iconZoneShadow = withAlpha(mixColors(THEME_BORDER_COLOR, 0xFF11141A, 0.36F), 0xB4);
        // Horizontal layout: the icon zone starts at shellX + 2 and is 20 px wide, with a 1 px
        // separator and a 1 px shadow to its right. Text content starts at shellX + 25.
        int iconZoneWidth = 20;
        int iconZoneLeft = shellX + 2;
        int iconZoneRight = iconZoneLeft + iconZoneWidth;
        int contentX = shellX + iconZoneWidth + 5;
        int nameMaxWidth;
        // A wide title may run to 2 px before the right edge. Otherwise the name stops near where
        // the right-aligned PP text begins, with 4 px of overlap allowed because the PP text is
        // drawn at 0.68 scale and ends up narrower than its unscaled width.
        if (wideTitle) {
            nameMaxWidth = Math.max(18, shellX + shellWidth - contentX - 2);
        } else {
            int ppWidth = font.method_1727(ppText);
            int ppLeft = shellX + shellWidth - 7 - ppWidth;
            nameMaxWidth = Math.max(18, ppLeft - contentX + 4);
        }
        // The pixel limit is divided by the 0.8 name scale because the string is cut at unscaled
        // width: a 67 px limit allows ceil(83.75) = 84 unscaled pixels. Both limits have a floor
        // of 18.
        String name = font.method_27523(move.getDisplayName().getString(), Math.max(18, (int) Math.ceil(nameMaxWidth / MOVE_NAME_SCALE)));
        drawRoundedGradientBox(graphics, shellX, y, shellWidth, height, shellTop, shellBottom, borderTop, borderBottom);
        graphics.method_25294(shellX + 3, y + 2, shellX + shellWidth - 3, y + 4, innerTopSheen);
        graphics.method_25296(iconZoneLeft, y + 2, iconZoneRight, y + height - 2, iconZoneTop, iconZoneBottom);
        graphics.method_25294(iconZoneRight, y + 3, iconZoneRight + 1, y + height - 3, iconZoneSeparator);
        graphics.method_25294(iconZoneRight + 1, y + 4, iconZoneRight + 2, y + height - 4, iconZoneShadow);
        // The lower band covers the bottom 10 px, from y + height - 10 to y + height - 2. The
        // power chip, category icon and PP text all sit in it.
        graphics.method_25296(shellX + 2, y + height - 10, shellX + shellWidth - 2, y + height - 2, lowerBandTop, lowerBandBottom);
        graphics.method_25294(shellX + 2, y + height - 10, shellX + shellWidth - 2, y + height - 9, accentLine);
        graphics.method_25294(shellX + 2, y + height - 2, shellX + shellWidth - 2, y + height - 1, accentShadow);
        int badgeX = shellX + 3;
        int badgeY = y + 4;
        drawRoundedGradientBox(graphics, badgeX, badgeY, MOVE_TILE_TYPE_BADGE_SIZE, MOVE_TILE_TYPE_BADGE_SIZE, badgeTop, badgeBottom, badgeBorder, withAlpha(mixColors(THEME_BORDER_COLOR, typeColor, 0.50F), 0xF0));
        graphics.method_25294(badgeX + 2, badgeY + 1, badgeX + MOVE_TILE_TYPE_BADGE_SIZE - 2, badgeY + 3, badgeSheen);
        renderCompactTypeBadge(graphics, type, badgeX + 2, badgeY + 2);
        drawScaledShadowedString(graphics, font, name, contentX, y + 4, textColor, textShadow, MOVE_NAME_SCALE);

        String powerText = formatPower(move);
        // Three or more characters, such as "120", get a 16 px chip; "--" or "90" get 12 px.
        int powerChipWidth = powerText.length() >= 3 ? 16 : 12;
        renderMoveInfoChip(graphics, font, contentX, y + height - 10, powerChipWidth, powerText, withAlpha(mixColors(THEME_PANEL_BG_GRADIENT, typeColor, 0.20F), 0xDC), withAlpha(mixColors(THEME_PANEL_BG_BOTTOM, 0xFF0E1118, 0.18F), 0xE4), withAlpha(mixColors(THEME_BORDER_HIGHLIGHT, typeColor, 0.18F), 0xB4), powerTextColor, textShadow, 0.84F);
        // The category icon sits 4 px to the right of the power chip, so its position depends on
        // the chip width chosen above.
        int categoryBadgeX = contentX + powerChipWidth + 4;
        int categoryBadgeY = y + height - 10;
        renderCompactCategoryIcon(graphics, move.getDamageCategory(), categoryBadgeX + 1.5F, categoryBadgeY + 0.82F);

        // Right-aligns the PP text 5 px from the shell's edge using its scaled width. For example,
        // 25 px of text × 0.68 rounds to 17.
        int ppScaledWidth = Math.max(1, Math.round(font.method_1727(ppText) * PP_TEXT_SCALE));
        drawScaledShadowedString(graphics, font, ppText, shellX + shellWidth - 5 - ppScaledWidth, y + height - 8, resolveMovePpColor(ppText), textShadow, PP_TEXT_SCALE);
    }

    private static void renderCompactTypeBadge(class_332 graphics, ElementalType type, int x, int y) {
        // Picks the column from the type's multiplier and draws the 36×36 source icon down-scaled
        // into a 12×12 square.
        int textureX = type.getTextureXMultiplier() * TYPE_ICON_SOURCE_SIZE;
        graphics.method_25293(COBBLEMON_TYPES_SHEET, x, y, MOVE_TILE_TYPE_ICON_SIZE, MOVE_TILE_TYPE_ICON_SIZE, textureX, 0.0F, TYPE_ICON_SOURCE_SIZE, TYPE_ICON_SOURCE_SIZE, TYPE_SHEET_WIDTH, TYPE_SHEET_HEIGHT);
    }

    private static int resolveMovePowerColor(MoveTemplate move, Pokemon pokemon) {
        // White is returned when the move has no power, when no Pokémon is given, or when the
        // effective type cannot be resolved.
        if (move.getPower() <= 0.0) {
            return 0xFFFFFFFF;
        }
        if (pokemon == null) {
            return 0xFFFFFFFF;
        }
        // Uses the move's effective type for this Pokémon rather than the type passed to
        // renderTile.
        ElementalType moveType = move.getEffectiveElementalType(pokemon);
        if (moveType == null) {
            return 0xFFFFFFFF;
        }
        // Moves sharing a type with the Pokemon (STAB) get a highlighted power color
        for (ElementalType pokemonType : pokemon.getTypes()) {
            if (moveType.equals(pokemonType)) {
                return 0xFF7DFF7D;
            }
        }
        return 0xFFFFFFFF;
    }

    private static void renderCompactCategoryIcon(class_332 graphics, DamageCategory category, float x, float y) {
        // The category sheet is 24 wide and 48 tall, that is three 16 px rows, and the multiplier
        // chooses the row.
        int textureY = CATEGORY_ICON_SOURCE_HEIGHT * category.getTextureXMultiplier();
        // The position is divided by the 0.46 scale so that the scaled blit lands at x, y. The
        // 24×16 source draws at about 11×7 px.
        GuiUtilsKt.blitk(graphics.method_51448(), COBBLEMON_CATEGORIES_SHEET, x / CATEGORY_ICON_SCALE, y / CATEGORY_ICON_SCALE, CATEGORY_ICON_SOURCE_HEIGHT, CATEGORY_ICON_SOURCE_WIDTH, 0, textureY, CATEGORY_ICON_SOURCE_WIDTH, CATEGORY_ICON_SOURCE_HEIGHT * 3, 0, 1, 1, 1, 1.0F, true, CATEGORY_ICON_SCALE);
    }

    private static CategoryChipStyle resolveCategoryChipStyle(DamageCategory category) {
        // Locale.ROOT keeps the lowercase comparison independent of the default locale. Any name
        // other than physical or special gets the status style.
        String name = category.getName().toLowerCase(Locale.ROOT);
        if ("physical".equals(name)) {
            return new CategoryChipStyle("PHY", MOVE_TILE_TYPE_BADGE_SIZE, 0xFFB55A35, 0xFF7B2B1D, 0xFFD98C5A, 0xFFFFFFFF);
        }
        if ("special".equals(name)) {
            return new CategoryChipStyle("SPC", MOVE_TILE_TYPE_BADGE_SIZE, 0xFF3A77D7, 0xFF1F3F8A, 0xFF76A6FF, 0xFFFFFFFF);
        }
        return new CategoryChipStyle("STA", MOVE_TILE_TYPE_BADGE_SIZE, 0xFF7B8196, 0xFF4A4F61, 0xFFC5CAD9, 0xFFFFFFFF);
    }

    private static void renderMoveInfoChip(class_332 graphics, class_327 font, int x, int y, int width, String text, int topColor, int bottomColor, int borderColor, int textColor, int shadowColor, float textScale) {
        // Chips are always 7 px tall. The text is centered with at least 1 px of left padding: a
        // 12 px chip holding 9 px of scaled text starts it at x + 1.
        fillChipBox(graphics, x, y, width, 7, topColor, bottomColor, borderColor);
        int scaledTextWidth = Math.max(1, Math.round(font.method_1727(text) * textScale));
        int textX = x + Math.max(1, (width - scaledTextWidth) / 2);
        drawScaledShadowedString(graphics, font, text, textX, y + 1, textColor, shadowColor, textScale);
    }

    private static void fillChipBox(class_332 graphics, int x, int y, int width, int height, int topColor, int bottomColor, int borderColor) {
        // Two crossing rectangles in the border color leave each corner pixel empty. The gradient,
        // inset by 1, then fills the middle.
        graphics.method_25294(x, y + 1, x + width, y + height - 1, borderColor);
        graphics.method_25294(x + 1, y, x + width - 1, y + height, borderColor);
        graphics.method_25296(x + 1, y + 1, x + width - 1, y + height - 1, topColor, bottomColor);
    }

    private static String formatPower(MoveTemplate move) {
        // Power is rounded, so 79.6 shows as "80". Zero or negative power shows "--".
        int power = (int) Math.round(move.getPower());
        return power > 0 ? Integer.toString(power) : "--";
    }

    private static int resolveMovePpColor(String ppText) {
        // Text without exactly one slash, such as the swap tile's "PP: 16", gets the dim color.
        if (!ppText.contains("/")) {
            return mixColors(THEME_DIM_TEXT, 0xFFFFFFFF, 0.16F);
        }
        String[] split = ppText.split("/");
        if (split.length != 2) {
            return mixColors(THEME_DIM_TEXT, 0xFFFFFFFF, 0.16F);
        }
        try {
            int current = Integer.parseInt(split[0]);
            int max = Integer.parseInt(split[1]);
            // With max 20: 0 is red, 1 to 5 is orange (at most max/4), 6 to 10 is yellow (at most
            // max/2), and above 10 is normal. Both thresholds have a floor of 1. Non-numeric parts
            // fall through to the normal color.
            if (current <= 0) {
                return 0xFFFF7575;
            }
            if (max > 0 && current <= Math.max(1, max / 2)) {
                return current <= Math.max(1, max / 4) ? 0xFFFFB347 : 0xFFFFE07A;
            }
        } catch (NumberFormatException ignored) {
        }
        return mixColors(THEME_HEADER_TEXT, 0xFFFFFFFF, 0.10F);
    }

    private static void drawScaledShadowedString(class_332 graphics, class_327 font, String text, int x, int y, int textColor, int shadowColor, float scale) {
        // At scale 1 the text is drawn directly. Otherwise the pose is moved to x, y and scaled,
        // so the 1-unit shadow offset shrinks with the scale, and it is restored afterwards so
        // later draws are unaffected.
        if (scale == 1.0F) {
            graphics.method_51433(font, text, x + 1, y + 1, shadowColor, false);
            graphics.method_51433(font, text, x, y, textColor, false);
            return;
        }
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(x, y, 0.0F);
        graphics.method_51448().method_22905(scale, scale, 1.0F);
        graphics.method_51433(font, text, 1, 1, shadowColor, false);
        graphics.method_51433(font, text, 0, 0, textColor, false);
        graphics.method_51448().method_22909();
    }

    private static void drawRoundedGradientBox(class_332 graphics, int x, int y, int width, int height, int topColor, int bottomColor, int borderTop, int borderBottom) {
        // The corner radius is 3. Two crossing black rectangles lay an opaque base under the
        // translucent tile colors, leaving 3×3 notches at the corners. The gradient body, the edge
        // strips and the four single diagonal pixels then round off the outline.
        final int r = 3;
        graphics.method_25294(x + r, y, x + width - r, y + height, 0xFF000000);
        graphics.method_25294(x, y + r, x + width, y + height - r, 0xFF000000);
        graphics.method_25296(x + r, y + 1, x + width - r, y + height - 1, topColor, bottomColor);
        graphics.method_25296(x + 1, y + r, x + width - 1, y + height - r, topColor, bottomColor);
        graphics.method_25296(x + r, y, x + width - r, y + 1, borderTop, borderTop);
        graphics.method_25296(x + r, y + height - 1, x + width - r, y + height, borderBottom, borderBottom);
        graphics.method_25296(x, y + r, x + 1, y + height - r, borderTop, borderBottom);
        graphics.method_25296(x + width - 1, y + r, x + width, y + height - r, borderTop, borderBottom);

        graphics.method_25294(x + 1, y + 1, x + 2, y + 2, borderTop);
        graphics.method_25294(x + width - 2, y + 1, x + width - 1, y + 2, borderTop);
        graphics.method_25294(x + 1, y + height - 2, x + 2, y + height - 1, borderBottom);
        graphics.method_25294(x + width - 2, y + height - 2, x + width - 1, y + height - 1, borderBottom);
    }

    private static int mixColors(int from, int to, float progress) {
        // Blends each ARGB channel, alpha included, linearly after clamping progress to 0..1, and
        // truncates the result. Mixing 0xFF000000 with 0xFFFFFFFF at 0.5 gives 127 per channel,
        // which is 0xFF7F7F7F.
        float clamped = Math.max(0.0F, Math.min(1.0F, progress));
        int a = (int) (((from >>> 24) & 0xFF) + ((((to >>> 24) & 0xFF) - ((from >>> 24) & 0xFF)) * clamped));
        int r = (int) (((from >>> 16) & 0xFF) + ((((to >>> 16) & 0xFF) - ((from >>> 16) & 0xFF)) * clamped));
        int g = (int) (((from >>> 8) & 0xFF) + ((((to >>> 8) & 0xFF) - ((from >>> 8) & 0xFF)) * clamped));
        int b = (int) ((from & 0xFF) + (((to & 0xFF) - (from & 0xFF)) * clamped));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Expects each component in 0..255; larger values would bleed into the neighboring channel.
     */
    private static int rgb(int r, int g, int b) {
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private static int opaque(int color) {
        // Replaces whatever alpha bits the hue carries with full opacity, because the hue feeds
        // every blend and its alpha would otherwise pass through.
        return 0xFF000000 | (color & 0x00FFFFFF);
    }

    private static int withAlpha(int color, int alpha) {
        // Only the low 8 bits of alpha are used, so 0x1EC acts as 0xEC.
        return ((alpha & 0xFF) << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Label, width and ARGB colors for a category chip, as built by resolveCategoryChipStyle.
     */
    private record CategoryChipStyle(String label, int width, int bgTop, int bgBottom, int border, int text) {
    }
}
