/*
 * Draws a custom framed tooltip for a list of text lines, and also offers a plain tooltip call and
 * a hover test. renderStyledTooltip first measures the lines through getLayout, whose results are
 * kept in a weak cache keyed by the list itself. It then sizes the box and clamps it to the
 * window, and draws the background and border with drawRoundedTooltipBox. Next it lays translucent
 * depth layers over the box and walks the lines, turning each blank line into a fancy separator
 * and putting a thin rule under the first line. When an ElementalType is given, a pair of type
 * icons frames the title. All colours are packed 0xAARRGGBB ints adjusted by darkenColor,
 * mixColors and setColorAlpha.
 */
package party.extras.cobblemon.client.tooltip;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

public class TooltipRenderer {

    // Default colors - dark background
    private static final int DEFAULT_BACKGROUND = 0xE0101828; // Dark blue, semi-transparent
    /**
     * The icon sheet is read in 18-pixel cells and each icon is shown at half that, 9 pixels.
     * TYPE_ICON_GAP is the spacing between an icon and the title text, so a framed title gains 9 *
     * 2 + 3 * 2 = 24 pixels of width.
     */
    private static final class_2960 TYPE_ICON_TEXTURE =
        class_2960.method_60655("cobblemon", "textures/gui/types_small.png");
    private static final int TYPE_ICON_TEXTURE_SIZE = 18;
    private static final int TYPE_ICON_RENDER_SIZE = 9;
    private static final int TYPE_ICON_GAP = 3;

    /**
     * Inset in pixels used by drawRoundedTooltipBox: the background's corner squares and the
     * straight border runs start this far from each corner, which leaves the outermost corner
     * pixels unpainted.
     */
    private static final int CORNER_RADIUS = 3;
    /**
     * Measured layouts per line list. The map holds its List keys weakly, so an entry can go once
     * nothing else references the list. Keys match by List equality, so a different list with
     * equal contents also hits. Each get and put goes through the synchronized wrapper.
     */
    private static final Map<List<class_2561>, TooltipLayout> LAYOUT_CACHE =
        Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Renders a styled tooltip with optional cached layout metadata
     */
    public static void renderStyledTooltip(class_332 graphics, class_327 font,
                                         List<class_2561> lines, int x, int y,
                                         int borderColor) {
        // Delegates with no title icon, so the accent-header layers of addVisualLayers are used.
        renderStyledTooltip(graphics, font, lines, x, y, borderColor, null);
    }

    /**
     * Renders a styled tooltip with optional cached layout metadata
     */
    public static void renderStyledTooltip(class_332 graphics, class_327 font,
                                         List<class_2561> lines, int x, int y,
                                         int borderColor, ElementalType titleIconType) {
        // An empty list draws nothing, not even the box; everything below relies on at least one
        // line existing.
        if (lines.isEmpty()) return;

        TooltipLayout layout = getLayout(font, lines);

        // Calculate tooltip dimensions
        int tooltipWidth = layout.maxWidth + 12; // 6px padding on each side
        // The icon pair only widens the box when the first line is text rather than a blank
        // separator. Example: maxWidth 80 gives 92, and a 50-pixel title needs 50 + 24 + 10 = 84,
        // so the width stays 92. A 75-pixel title with maxWidth 75 gives max(87, 109) = 109.
        if (titleIconType != null && layout.lineCount > 0 && !layout.separators[0]) {
            int titleWidth = layout.lineWidths[0] + TYPE_ICON_RENDER_SIZE * 2 + TYPE_ICON_GAP * 2; // Add space for both type icons
            tooltipWidth = Math.max(tooltipWidth, titleWidth + 10);
        }
        // Height example for three lines where the last is blank: 3 * 9 + 10 = 37, plus 1 because
        // there is more than one line, plus 2 for the one separator, giving 40.
        int tooltipHeight = lines.size() * 9 + 10; // 9px per line + 5px padding top/bottom

        // Add extra space for separators
        if (lines.size() > 1) {
            tooltipHeight += 1; // Small gap after header
        }
        tooltipHeight += layout.separatorCount * 2; // 2px per separator

        // Adjust position if tooltip would go off screen
        class_310 mc = class_310.method_1551();
        int screenWidth = mc.method_22683().method_4486();
        int screenHeight = mc.method_22683().method_4502();

        // The right and bottom edges are clamped first and the left and top edges after, so a box
        // larger than the window ends up pinned 4 pixels from the left or top. Example: window
        // width 320, x 300 and width 92 give 392 > 316, so x becomes 320 - 92 - 4 = 224.
        if (x + tooltipWidth > screenWidth - 4) {
            x = screenWidth - tooltipWidth - 4;
        }
        if (y + tooltipHeight > screenHeight - 4) {
            y = screenHeight - tooltipHeight - 4;
        }
        if (x < 4) x = 4;
        if (y < 4) y = 4;

        int borderStart = borderColor;
        // The border gradient runs from the given colour to the same colour with each RGB channel
        // scaled by 0.6 and alpha kept; a red channel of 200 becomes 120.
        int borderEnd = darkenColor(borderColor, 0.6f);

        // Enable alpha blending
        RenderSystem.enableBlend();
        // Blending stays on for the box, the layers and the text, and is turned off at the end of
        // the method; the translucent background and faded edges depend on it.
        RenderSystem.defaultBlendFunc();

        // Draw rounded tooltip box with gradient
        drawRoundedTooltipBox(graphics, x, y, tooltipWidth, tooltipHeight, DEFAULT_BACKGROUND, borderStart, borderEnd);

        // Push pose for Z-index
        class_4587 pose = graphics.method_51448();
        // Everything drawn after this push is shifted 100 units along z so it sits in front of the
        // box. The method_22909 call after the loop must stay paired with this one.
        pose.method_22903();
        pose.method_46416(0.0F, 0.0F, 100.0F);

        // Render text with styling
        int textY = y + 6;
        int textX = x + 5;
        // Text starts 5 pixels in from the left edge, and separators span the box width less 10,
        // e.g. 82 for a width of 92.
        int contentWidth = tooltipWidth - 10;

        // Add subtle inner glow effect
        if (titleIconType != null) {
            // A type title gets only the glow and body tint, without the header band and accent
            // lines of addVisualLayers.
            addTypeTitleVisualLayers(graphics, x, y, tooltipWidth, tooltipHeight, borderStart, borderEnd);
        } else {
            addVisualLayers(graphics, x, y, tooltipWidth, tooltipHeight, borderStart, borderEnd);
        }

        for (int i = 0; i < lines.size(); i++) {
            class_2561 line = lines.get(i);
            // Lines flagged blank by getLayout become a separator drawn 2 pixels down, and they
            // advance the cursor by 10 instead of 9.
            if (layout.separators[i]) {
                drawFancySeparator(graphics, textX, textY + 2, contentWidth, borderStart);
                textY += 10;
            } else {
                if (i == 0 && titleIconType != null) {
                    // The width measured in getLayout is passed in, so the title can be centred
                    // without measuring it again.
                    drawTitleWithTypeIcons(graphics, font, line, layout.lineWidths[i], textX, textY, contentWidth, titleIconType);
                } else {
                    graphics.method_51439(font, line, textX, textY, 0xFFFFFFFF, true);
                }
                textY += 9;
                // Only the first line gets the thin rule under it, and only when more lines
                // follow; the rule adds 3 extra pixels of spacing.
                if (i == 0 && lines.size() > 1) {
                    drawSubtleSeparator(graphics, textX, textY, contentWidth, borderStart);
                    textY += 3;
                }
            }
        }

        pose.method_22909();
        // Blending is disabled unconditionally, so a caller that had it on before this call finds
        // it off afterwards.
        RenderSystem.disableBlend();
    }

    /**
     * Returns the cached layout only when it was measured with the same font instance and the list
     * still has the same size. Otherwise every line is measured again and the new layout replaces
     * the old entry. A line whose getString() is empty counts as a separator, and maxWidth covers
     * all lines.
     */
    private static TooltipLayout getLayout(class_327 font, List<class_2561> lines) {
        TooltipLayout cached = LAYOUT_CACHE.get(lines);
        // The size check keeps the lineWidths and separators arrays as long as the list, which the
        // render loop indexes line by line.
        if (cached != null && cached.font == font && cached.lineCount == lines.size()) {
            return cached;
        }

        int[] lineWidths = new int[lines.size()];
        int maxWidth = 0;
        int separatorCount = 0;
        boolean[] separators = new boolean[lines.size()];

        for (int i = 0; i < lines.size(); i++) {
            class_2561 line = lines.get(i);
            int lineWidth = font.method_27525(line);
            lineWidths[i] = lineWidth;
            if (lineWidth > maxWidth) {
                maxWidth = lineWidth;
            }

            boolean empty = line.getString().isEmpty();
            separators[i] = empty;
            if (empty) {
                separatorCount++;
            }
        }

        TooltipLayout layout = new TooltipLayout(font, lines.size(), lineWidths, maxWidth, separatorCount, separators);
        LAYOUT_CACHE.put(lines, layout);
        return layout;
    }

    /**
     * Measurement of one line list, held in final fields: the width of each line, the widest line,
     * which lines are blank separators and how many there are, tagged with the font used to
     * measure them.
     */
    private static final class TooltipLayout {
        private final class_327 font;
        private final int lineCount;
        private final int[] lineWidths;
        private final int maxWidth;
        private final int separatorCount;
        private final boolean[] separators;

        private TooltipLayout(class_327 font, int lineCount, int[] lineWidths, int maxWidth,
                              int separatorCount, boolean[] separators) {
            this.font = font;
            this.lineCount = lineCount;
            this.lineWidths = lineWidths;
            this.maxWidth = maxWidth;
            this.separatorCount = separatorCount;
            this.separators = separators;
        }
    }

    /**
     * Add subtle visual layers for depth effect
     */
    private static void addVisualLayers(class_332 graphics, int x, int y, int width, int height,
                                    int borderStart, int borderEnd) {
        // Very subtle inner glow at top edge
        int topInnerGlowEnd = Math.min(height - 2, 12);
        // The top glow covers up to 12 rows below the border, fewer in short boxes. Height 40
        // gives rows y+1 to y+12 at alpha 25, while height 8 reaches only y+6.
        if (topInnerGlowEnd > 1) {
            graphics.method_25294(x + 1, y + 1, x + width - 1, y + topInnerGlowEnd, setColorAlpha(borderStart, 25));
        }

        // Very subtle inner glow at bottom edge
        int bottomInnerGlowStart = Math.max(1, height - 10);
        // The bottom glow covers the last rows above the bottom border; height 40 spans y+30 to
        // y+39. In boxes 11 pixels tall or less it starts at row 1.
        if (bottomInnerGlowStart < height - 1) {
            graphics.method_25294(x + 1, y + bottomInnerGlowStart, x + width - 1, y + height - 1, setColorAlpha(borderEnd, 18));
        }

        // Header tint behind title/item name
        if (height > 15) {
            // The header band is the border colour moved 30% toward opaque black and then given
            // alpha 90. It covers rows y+3 to y+10 behind the first line and is skipped for boxes
            // 15 pixels tall or less.
            int headerTintColor = setColorAlpha(mixColors(borderStart, 0xFF000000, 0.3f), 90);
            graphics.method_25294(x + 3, y + 3, x + width - 3, y + 10, headerTintColor);
        }

        // Header accent line with soft glow
        if (width > 10) {
            // Two accent lines on rows y+3 and y+4 use the border colour moved 40% toward white,
            // the second at alpha 100, and each fades in at its ends.
            int headerAccent = mixColors(borderStart, 0xFFFFFFFF, 0.4f);
            drawHorizontalGlowLine(graphics, x + 4, x + width - 4, y + 3, headerAccent);
            int headerAccentSoft = setColorAlpha(headerAccent, 100);
            drawHorizontalGlowLine(graphics, x + 4, x + width - 4, y + 4, headerAccentSoft);
        }

        // Add a very subtle overall tint over the body
        if (height > 25) {
            // The body tint starts 15 rows down, below the header, and stops 5 rows above the
            // bottom; it only runs for boxes taller than 25 pixels.
            int tintStart = y + 15;
            int tintEnd = y + height - 5;
            int subtleGray = setColorAlpha(0xFF000000, 40); // Very subtle dark tint
            graphics.method_25294(x + 3, tintStart, x + width - 3, tintEnd, subtleGray);
        }
    }

    /**
     * Used only for tooltips with a title icon type. Its glow and tint arithmetic and thresholds
     * are the same as in addVisualLayers, so a change to one usually belongs in both.
     */
    private static void addTypeTitleVisualLayers(class_332 graphics, int x, int y, int width, int height,
                                                 int borderStart, int borderEnd) {
        // Match addVisualLayers but without the header tint and accent lines.
        int topInnerGlowEnd = Math.min(height - 2, 12);
        if (topInnerGlowEnd > 1) {
            graphics.method_25294(x + 1, y + 1, x + width - 1, y + topInnerGlowEnd, setColorAlpha(borderStart, 25));
        }

        int bottomInnerGlowStart = Math.max(1, height - 10);
        if (bottomInnerGlowStart < height - 1) {
            graphics.method_25294(x + 1, y + bottomInnerGlowStart, x + width - 1, y + height - 1, setColorAlpha(borderEnd, 18));
        }

        if (height > 25) {
            int tintStart = y + 15;
            int tintEnd = y + height - 5;
            int subtleGray = setColorAlpha(0xFF000000, 40);
            graphics.method_25294(x + 3, tintStart, x + width - 3, tintEnd, subtleGray);
        }
    }

    /**
     * Centres the icon, title, icon group in the content area, and falls back to left alignment
     * when the group is wider than the area. Example: contentWidth 82 and a 50-pixel title give a
     * 74-pixel group offset by (82 - 74) / 2 = 4. The icons then sit at textX+4 and textX+69, with
     * the text at textX+16.
     */
    private static void drawTitleWithTypeIcons(class_332 graphics, class_327 font, class_2561 line, int lineWidth,
                                               int textX, int textY, int contentWidth, ElementalType titleIconType) {
        int titleWidth = lineWidth + TYPE_ICON_RENDER_SIZE * 2 + TYPE_ICON_GAP * 2;
        int titleX = textX + Math.max(0, (contentWidth - titleWidth) / 2);
        // Icons sit 1px above the text line
        int iconY = textY - 1;

        renderTypeIcon(graphics, titleX, iconY, titleIconType);
        graphics.method_51439(font, line, titleX + TYPE_ICON_RENDER_SIZE + TYPE_ICON_GAP, textY, 0xFFFFFFFF, true);
        renderTypeIcon(graphics, titleX + TYPE_ICON_RENDER_SIZE + TYPE_ICON_GAP + lineWidth + TYPE_ICON_GAP, iconY, titleIconType);
    }

    /**
     * Picks the icon by horizontal offset getTextureXMultiplier() * 18 with vertical offset 0, so
     * a multiplier of 3 reads from x 54. The final arguments describe a sheet 18 * 18 = 324 pixels
     * wide and 18 tall, and the cell is drawn at 9 by 9.
     */
    private static void renderTypeIcon(class_332 graphics, int x, int y, ElementalType type) {
        graphics.method_25293(
            TYPE_ICON_TEXTURE,
            x,
            y,
            TYPE_ICON_RENDER_SIZE,
            TYPE_ICON_RENDER_SIZE,
            type.getTextureXMultiplier() * TYPE_ICON_TEXTURE_SIZE,
            0.0F,
            TYPE_ICON_TEXTURE_SIZE,
            TYPE_ICON_TEXTURE_SIZE,
            TYPE_ICON_TEXTURE_SIZE * 18,
            TYPE_ICON_TEXTURE_SIZE
        );
    }

    /**
     * Draw thin accent line with faded edges.
     */
    private static void drawHorizontalGlowLine(class_332 graphics, int startX, int endX, int y, int color) {
        int length = endX - startX;
        if (length <= 0) return;

        // Each end fades over a third of the length, capped at 8 and at least 1: length 100 gives
        // 8, length 9 gives 3 and length 2 gives 1.
        int edgeGlow = Math.max(1, Math.min(8, length / 3));

        int transparent = setColorAlpha(color, 0);
        graphics.method_25296(startX, y, startX + edgeGlow, y + 1, transparent, color);

        int solidStart = startX + edgeGlow;
        int solidEnd = endX - edgeGlow;
        // The solid middle is only drawn when the two fades leave room; on very short lines the
        // fades meet or overlap instead.
        if (solidEnd > solidStart) {
            graphics.method_25294(solidStart, y, solidEnd, y + 1, color);
        }

        graphics.method_25296(endX - edgeGlow, y, endX, y + 1, color, transparent);
    }

    /**
     * Draw a separator with faded side lines and a center dot
     */
    private static void drawFancySeparator(class_332 graphics, int x, int y, int width, int accentColor) {
        // Everything is centred on x + width / 2, so width 82 puts the dot at x + 41.
        int centerX = x + width / 2;
        int lineColor = mixColors(accentColor, 0xFFFFFFFF, 0.4f);
        int fadeColor = setColorAlpha(lineColor, 0);

        // Horizontal fade lines
        int leftFadeStart = x + 4;
        int leftFadeEnd = centerX - 6;
        // Each side rule stops 6 pixels from the centre and 4 from the edge, fades toward the
        // outside, and is skipped when that leaves no room.
        if (leftFadeEnd > leftFadeStart) {
            graphics.method_25296(leftFadeStart, y + 1, leftFadeEnd, y + 2, fadeColor, lineColor);
        }

        int rightFadeStart = centerX + 6;
        int rightFadeEnd = x + width - 4;
        if (rightFadeEnd > rightFadeStart) {
            graphics.method_25296(rightFadeStart, y + 1, rightFadeEnd, y + 2, lineColor, fadeColor);
        }

        // Center dot with subtle glow
        int dotColor = mixColors(accentColor, 0xFFFFFFFF, 0.5f);
        // The dot is built from overlapping blocks painted in order: a 6 by 4 glow at alpha 80, a
        // 4 by 2 inner dot, a 2 by 4 vertical bar and a 1 by 2 highlight. Later blocks cover
        // earlier ones.
        int glowColor = setColorAlpha(dotColor, 80);

        // Outer glow
        graphics.method_25294(centerX - 3, y, centerX + 3, y + 4, glowColor);

        // Inner dot
        graphics.method_25294(centerX - 2, y + 1, centerX + 2, y + 3, dotColor);

        // Center vertical line for cross pattern
        graphics.method_25294(centerX - 1, y, centerX + 1, y + 4, dotColor);

        // Bright center highlight
        int highlightColor = mixColors(dotColor, 0xFFFFFFFF, 0.7f);
        graphics.method_25294(centerX, y + 1, centerX + 1, y + 3, highlightColor);
    }

    /**
     * Draw subtle separator line with faded ends
     */
    private static void drawSubtleSeparator(class_332 graphics, int x, int y, int width, int accentColor) {
        // Draws two rows, a stronger one at alpha 165 and a softer one below it at alpha 52, both
        // in the accent colour moved 30% toward white. A width of zero or less draws nothing.
        if (width <= 0) return;

        int baseColor = mixColors(accentColor, 0xFFFFFFFF, 0.3f);
        int coreColor = setColorAlpha(baseColor, 165);
        int softColor = setColorAlpha(baseColor, 52);
        // The fade length is width / 6 clamped to 2..6: width 82 gives 6, width 18 gives 3 and
        // width 6 gives 2.
        int fadeWidth = Math.max(2, Math.min(6, width / 6));

        int solidStart = x + fadeWidth;
        int solidEnd = x + width - fadeWidth;
        if (solidEnd > solidStart) {
            graphics.method_25294(solidStart, y, solidEnd, y + 1, coreColor);
            graphics.method_25294(solidStart, y + 1, solidEnd, y + 2, softColor);
        }

        // Soft fade at ends to avoid hard edges
        for (int i = 0; i < fadeWidth; i++) {
            // Alphas ramp up pixel by pixel toward the solid part. With fadeWidth 6, the outermost
            // pixel gets 165 * 1 / 7 = 23 and the innermost 165 * 6 / 7 = 141; the soft row ramps
            // the same way from 52.
            int coreAlpha = 165 * (i + 1) / (fadeWidth + 1);
            int fadeColor = setColorAlpha(baseColor, coreAlpha);
            int softAlpha = 52 * (i + 1) / (fadeWidth + 1);
            int fadeSoft = setColorAlpha(baseColor, softAlpha);

            int leftX = x + i;
            // The right fade is mirrored inward from the last pixel, x + width - 1. For widths
            // under twice the fade length, the two ends paint over each other.
            int rightX = x + width - 1 - i;
            graphics.method_25294(leftX, y, leftX + 1, y + 1, fadeColor);
            graphics.method_25294(rightX, y, rightX + 1, y + 1, fadeColor);
            graphics.method_25294(leftX, y + 1, leftX + 1, y + 2, fadeSoft);
            graphics.method_25294(rightX, y + 1, rightX + 1, y + 2, fadeSoft);
        }
    }

    /**
     * Draw a rounded rectangle tooltip box with gradient background and border
     */
    private static void drawRoundedTooltipBox(class_332 graphics, int x, int y, int width, int height,
                                           int backgroundColor, int borderStart, int borderEnd) {
        // Draw filled center rectangles with gradient background for depth
        int r = CORNER_RADIUS;
        // The channels are unpacked from the 0xAARRGGBB background so the lower gradient colour
        // can be derived from it.
        int topRed = (backgroundColor >> 16) & 0xFF;
        int topGreen = (backgroundColor >> 8) & 0xFF;
        int topBlue = backgroundColor & 0xFF;
        int alpha = (backgroundColor >> 24) & 0xFF;

        // Bottom is slightly lighter than top for subtle depth
        int bottomRed = Math.min(255, (int)(topRed * 1.15f));
        int bottomGreen = Math.min(255, (int)(topGreen * 1.15f));
        int bottomBlue = Math.min(255, (int)(topBlue * 1.15f));

        int topColor = backgroundColor;
        // The lower colour scales each RGB channel by 1.15, truncated and capped at 255, with
        // alpha unchanged: a channel of 40 becomes 46 and one of 230 becomes 255.
        int bottomColor = (alpha << 24) | (bottomRed << 16) | (bottomGreen << 8) | bottomBlue;

        // Top inset rectangle (with gradient)
        graphics.method_25296(x + r, y + 1, x + width - r, y + height - 1, topColor, bottomColor);
        // Left and right
        graphics.method_25296(x + 1, y + r, x + r, y + height - r, topColor, bottomColor);
        // The centre column spans the full inner height, while the two side strips stop r rows
        // short of top and bottom. Corner squares then finish the inside, leaving the one-pixel
        // outer ring for the border.
        graphics.method_25296(x + width - r, y + r, x + width - 1, y + height - r, topColor, bottomColor);

        // Fill corners with top/bottom gradient colors
        graphics.method_25294(x + 1, y + 1, x + r, y + r, topColor);
        graphics.method_25294(x + width - r, y + 1, x + width - 1, y + r, topColor);
        graphics.method_25294(x + 1, y + height - r, x + r, y + height - 1, bottomColor);
        graphics.method_25294(x + width - r, y + height - r, x + width - 1, y + height - 1, bottomColor);

        // Draw border with gradient (no double-pixel borders)
        int borderStartTransparent = setColorAlpha(borderStart, 0);
        int borderEndTransparent = setColorAlpha(borderEnd, 0);

        // Top and bottom edges with gradient and end fade
        int topStraightW = x + r;
        // Border runs only span the space between the r-pixel corner insets, so the outermost
        // corner pixels stay empty and the box reads as rounded. Each run fades in over a third of
        // its length, capped at 8; width 92 gives a run of 86 and a fade of 8.
        int topStraightE = x + width - r;
        int topLength = Math.max(1, topStraightE - topStraightW);
        int topFadeW = Math.max(1, Math.min(8, topLength / 3));

        graphics.method_25296(topStraightW, y, topStraightW + topFadeW, y + 1, borderStartTransparent, borderStart);
        graphics.method_25296(topStraightW + topFadeW, y, topStraightE - topFadeW, y + 1, borderStart, borderEnd);
        graphics.method_25296(topStraightE - topFadeW, y, topStraightE, y + 1, borderEnd, borderEndTransparent);

        // Colours are reversed against the top edge so that each corner joins two runs of the same
        // colour. Top-left and bottom-right meet at borderStart, and top-right and bottom-left
        // meet at borderEnd.
        graphics.method_25296(topStraightW, y + height - 1, topStraightW + topFadeW, y + height, borderEndTransparent, borderEnd);
        graphics.method_25296(topStraightW + topFadeW, y + height - 1, topStraightE - topFadeW, y + height, borderEnd, borderStart);
        graphics.method_25296(topStraightE - topFadeW, y + height - 1, topStraightE, y + height, borderStart, borderStartTransparent);

        // Left and right edges with gradient and end fade
        int leftStraightN = y + r;
        int leftStraightS = y + height - r;
        int sideLength = Math.max(1, leftStraightS - leftStraightN);
        // The side fades follow the same third-of-length rule over the height less 2r, so height
        // 40 gives 34 and a fade of 8.
        int sideFadeH = Math.max(1, Math.min(8, sideLength / 3));

        graphics.method_25296(x, leftStraightN, x + 1, leftStraightN + sideFadeH, borderStartTransparent, borderStart);
        graphics.method_25296(x, leftStraightN + sideFadeH, x + 1, leftStraightS - sideFadeH, borderStart, borderEnd);
        graphics.method_25296(x, leftStraightS - sideFadeH, x + 1, leftStraightS, borderEnd, borderEndTransparent);

        graphics.method_25296(x + width - 1, leftStraightN, x + width, leftStraightN + sideFadeH, borderEndTransparent, borderEnd);
        graphics.method_25296(x + width - 1, leftStraightN + sideFadeH, x + width, leftStraightS - sideFadeH, borderEnd, borderStart);
        graphics.method_25296(x + width - 1, leftStraightS - sideFadeH, x + width, leftStraightS, borderStart, borderStartTransparent);

        // Add corner accents using single-pixel lines
        int innerBorderColor = mixColors(borderStart, 0xFFFFFFFF, 0.3f);
        // Draw subtle inner highlight for curved look - positioned right next to edge
        int cornerHighlight = setColorAlpha(innerBorderColor, 200);

        // Simple curved corner approximation using small pixel blocks
        // Top-left
        graphics.method_25294(x + 2, y + 2, x + 7, y + 3, cornerHighlight);
        // Each corner gets an L of two 5-pixel bars inset 2 pixels from the edges, in the border
        // colour moved 30% toward white at alpha 200. The bar sizes are fixed and do not shrink
        // for small boxes.
        graphics.method_25294(x + 2, y + 2, x + 3, y + 7, cornerHighlight);
        // Top-right
        graphics.method_25294(x + width - 7, y + 2, x + width - 2, y + 3, cornerHighlight);
        graphics.method_25294(x + width - 3, y + 2, x + width - 2, y + 7, cornerHighlight);
        // Bottom-left
        graphics.method_25294(x + 2, y + height - 3, x + 7, y + height - 2, cornerHighlight);
        graphics.method_25294(x + 2, y + height - 7, x + 3, y + height - 2, cornerHighlight);
        // Bottom-right
        graphics.method_25294(x + width - 7, y + height - 3, x + width - 2, y + height - 2, cornerHighlight);
        graphics.method_25294(x + width - 3, y + height - 7, x + width - 2, y + height - 2, cornerHighlight);
    }

    private static int setColorAlpha(int color, int alpha) {
        // Replaces the top byte with alpha masked to 8 bits and keeps the RGB bits. Alpha 0 makes
        // any colour fully transparent, and an out-of-range 300 becomes 44.
        return (alpha & 0xFF) << 24 | (color & 0x00FFFFFF);
    }

    /**
     * Convenience method to render a vanilla tooltip
     */
    public static void renderTooltip(class_332 graphics, class_327 font,
                                   List<class_2561> lines, int x, int y, int maxWidth) {
        if (lines.isEmpty()) return;

        graphics.method_51437(font, lines, Optional.empty(), x, y);
    }

    /**
     * Checks if mouse is hovering over an area and should show tooltip
     */
    public static boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Bounds are half-open: x 10 with width 20 includes columns 10 to 29 but not 30, so two
        // areas that share an edge never both report a hit.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Darken a color by a factor (0.0 to 1.0)
     */
    private static int darkenColor(int color, float factor) {
        // Alpha is kept as is while each RGB channel is scaled and truncated; factor 0.6 turns a
        // channel of 255 into 153 and one of 10 into 6.
        int a = (color >> 24) & 0xFF;
        int r = (int) (((color >> 16) & 0xFF) * factor);
        int g = (int) (((color >> 8) & 0xFF) * factor);
        int b = (int) ((color & 0xFF) * factor);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Blends channel by channel, alpha included, where ratio 0 gives color1 and ratio 1 gives
     * color2. Results truncate, so mixing 0 with 200 at 0.5 gives 100. Callers mixing toward
     * 0xFFFFFFFF therefore also raise alpha.
     */
    private static int mixColors(int color1, int color2, float ratio) {
        int a1 = (color1 >> 24) & 0xFF;
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;

        int a2 = (color2 >> 24) & 0xFF;
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;

        int a = (int) (a1 * (1 - ratio) + a2 * ratio);
        int r = (int) (r1 * (1 - ratio) + r2 * ratio);
        int g = (int) (g1 * (1 - ratio) + g2 * ratio);
        int b = (int) (b1 * (1 - ratio) + b2 * ratio);

        return (a << 24) | (r << 16) | (g << 8) | b;
    }

}
