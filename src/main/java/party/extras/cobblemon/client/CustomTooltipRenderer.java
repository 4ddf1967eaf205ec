/*
 * Draws move tooltips on the client screen. Each call measures its lines through a weak-keyed
 * layout cache, sizes the box and places it beside the mouse, then paints in three z layers: a
 * rounded gradient box at 6000, tinted overlay bands at 6005, and text at 6010. The two public
 * entry points differ in padding and scale; the icon variant draws text at 0.85 scale and replaces
 * the second line with type and category icons. Both disable depth testing and enable blending
 * first, then disable blending and re-enable depth testing at the end. A line with no text becomes
 * a separator; a line made of exactly three siblings with a known leading glyph becomes an aligned
 * stat row.
 */
package party.extras.cobblemon.client;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Custom tooltip renderer with enhanced visuals and tech-style separators.
 */
public class CustomTooltipRenderer {
    // Color scheme
    private static final int DEFAULT_BACKGROUND = 0xE0101828; // Dark with slight blue tint
    private static final int DEFAULT_BORDER_START = 0xFF5050FF;
    private static final int DEFAULT_BORDER_END = 0xFF8040C0;
    
    // Corner radius for polished look
    private static final int CORNER_RADIUS = 3;
    
    // Separator colors with transparency
    private static final int SEPARATOR_COLOR = 0x60FFFFFF;
    private static final int SEPARATOR_ACCENT = 0x40FFFFFF; // Subtle white for diagonal accents
    /**
     * Applied only by the icon variant, both to the pose scale around each text line and to the
     * width estimate, so the two must stay equal.
     */
    private static final float TOOLTIP_SCALE = 0.85f;
    /**
     * Gap in pixels between the widest stat icon and the label column; getLayout adds it into
     * statLabelX.
     */
    private static final int MOVE_STAT_ICON_GAP = 4;
    /**
     * Gap between the widest stat label and the value column; getLayout adds it into statValueX.
     */
    private static final int MOVE_STAT_VALUE_GAP = 4;
    /**
     * Keys are held weakly, so an entry is dropped once its list is no longer strongly reachable.
     * Lookups use List equality, so two lists with equal contents share one entry. The map is
     * synchronized, but each get-then-put in getLayout is not atomic.
     */
    private static final Map<List<class_2561>, TooltipLayout> LAYOUT_CACHE =
            Collections.synchronizedMap(new WeakHashMap<>());
    
    /**
     * Renders a custom tooltip with a dark theme and type-colored border.
     *
     * @param graphics The rendering context
     * @param lines The tooltip lines to render
     * @param mouseX Mouse X position
     * @param mouseY Mouse Y position
     * @param typeHue The hue color for the type (used for border)
     */
    public static void renderMoveTooltip(class_332 graphics, List<class_2561> lines, int mouseX, int mouseY,
                                        int typeHue) {
        // Delegates with rightOfMouse false, so by default the box goes to the left of the cursor.
        renderMoveTooltip(graphics, lines, mouseX, mouseY, typeHue, false);
    }
    
    /**
     * Renders a custom tooltip with optional positioning offset
     */
    public static void renderMoveTooltip(class_332 graphics, List<class_2561> lines, int mouseX, int mouseY,
                                        int typeHue, boolean rightOfMouse) {
        // An empty list draws nothing and leaves the render state untouched. This return must stay
        // ahead of the state changes below, which are undone only at the end.
        if (lines.isEmpty()) return;
        
        class_310 mc = class_310.method_1551();
        class_327 font = mc.field_1772;
        // Supplies per-line widths, the separator flags and the stat column offsets, all in
        // unscaled font pixels.
        TooltipLayout layout = getLayout(font, lines);
        
        // Calculate tooltip dimensions
        int padding = 6;
        int leftPadding = 8;
        int rightPadding = 8;
        int topPadding = 6;
        int bottomPadding = 8;
        int lineHeight = 10;
        int separatorHeight = 12;
        int descriptionSpacing = 4; // Space between title and first line
        
        // The box is the widest measured line plus 8 pixels on each side. For example, a 100-pixel
        // line gives width 116.
        int width = layout.maxWidth + leftPadding + rightPadding;
        
        // Height
        int height = padding + calculateContentHeight(layout, lineHeight, separatorHeight, descriptionSpacing) + bottomPadding;
        
        // Position - Try to position to the right of mouse first, then left
        int screenWidth = mc.method_22683().method_4486();
        int screenHeight = mc.method_22683().method_4502();
        
        int x, y;
        
        // Picks a side and flips to the other only when the first choice overflows. Example with
        // rightOfMouse false, mouseX 50 and width 116: x = 50 - 116 - 4 = -70, which is under 4,
        // so x becomes 62. The flipped position is not checked again.
        if (rightOfMouse) {
            // Position to the right of the mouse
            x = mouseX + 12;
            y = mouseY - 12;
            
            // Check if tooltip goes off right edge
            if (x + width > screenWidth) {
                // Try positioning to the left instead
                x = mouseX - width - 4;
            }
        } else {
            // Default: position to the left of the mouse
            x = mouseX - width - 4;
            y = mouseY - 12;
            
            // Check if tooltip goes off left edge
            if (x < 4) {
                // Try positioning to the right instead
                x = mouseX + 12;
            }
        }
        
        // Ensure tooltip stays on screen vertically
        if (y + height > screenHeight) {
            // A box taller than the screen gets a negative y here. The top clamp below then wins,
            // so the top edge stays visible.
            y = screenHeight - height;
        }
        if (y < 4) {
            y = 4;
        }
        
        // Set high Z-level for tooltip
        int zLevel = 6000;
        
        // Render tooltip background and border with Z-level
        // Disable depth test to ensure it renders on top
        com.mojang.blaze3d.systems.RenderSystem.disableDepthTest();
        // The default blend function is needed so the alpha in the background, fades and glow
        // colors actually blends with what is already drawn.
        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();
        
        // Use type-specific colors
        int borderColor = (typeHue & 0x00FFFFFF) | 0xFF000000;
        // borderColor is typeHue with its alpha forced to 0xFF. The end color keeps 60% of each
        // channel, e.g. 0xFF5050FF darkens to 0xFF303099.
        int borderStartColor = borderColor;
        int borderEndColor = darkenColor(borderColor, 0.6f);
        // Single-pass background with blurred border effect for smooth corners
        drawRoundedTooltipBox(graphics, x, y, width, height,
                           DEFAULT_BACKGROUND, borderStartColor, borderEndColor, zLevel);
        
        // Pushes, translates to z 6005, draws the overlay bands, then pops, so the translation
        // does not leak into the text pass.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(0, 0, zLevel + 5);
        addMoveTooltipLayers(graphics, x, y, width, height, borderStartColor, borderEndColor);
        graphics.method_51448().method_22909();
        
        // Render text with higher Z-level
        graphics.method_51448().method_22903();
        // Text sits at z 6010, above the box (6000) and the overlay bands (6005). This matrix is
        // popped after the loop.
        graphics.method_51448().method_46416(0, 0, zLevel + 10);
        
        // Text starts 6 pixels in from the left edge and 6 pixels down, matching the padding that
        // calculateContentHeight's total is added to.
        int textX = x + padding;
        int textY = y + topPadding;
        
        for (int i = 0; i < lines.size(); i++) {
            class_2561 line = lines.get(i);
            
            // Separator rows advance by separatorHeight (12) and draw their ornament 3 pixels
            // down. The advances in this loop must match calculateContentHeight, or the text will
            // overrun the box.
            if (layout.separators[i]) {
                // Draw more prominent fancy tech-style separator
                int separatorY = textY + 3;
                // Spans the box width minus 6 pixels on each side, centered on the same ornament
                // position for every separator.
                int separatorWidth = width - padding * 2;
                drawFancySeparator(graphics, textX, separatorY, separatorWidth, borderColor);
                
                // Move to next line with more spacing
                textY += separatorHeight;
            } else {
                // Regular text
                MoveStatLine statLine = getMoveStatLine(line);
                // Stat rows draw icon, label and value at the shared column offsets from the
                // layout, so values line up across rows.
                if (statLine != null) {
                    renderMoveStatLine(graphics, font, statLine, textX, textY, layout.statLabelX, layout.statValueX);
                } else {
                    graphics.method_51439(font, line, textX, textY, 0xFFFFFFFF, true);
                }
                // Only non-separator lines advance by lineHeight. After the first line, when more
                // lines follow, a faint rule is drawn and descriptionSpacing is added, the same
                // rule calculateContentHeight counts.
                textY += lineHeight;
                
                // Add extra space after title line
                if (i == 0 && lines.size() > 1) {
                    // This is the title line, add space before description
                    drawSubtleSeparator(graphics, textX, textY, width - padding * 2, borderColor);
                    // The 4 pixels of spacing sit below the rule drawn at the new textY.
                    textY += descriptionSpacing;
                }
            }
        }
        
        // Pops the z 6010 translation that was pushed before the loop.
        graphics.method_51448().method_22909();
        
        // Re-enable depth test for other UI elements
        com.mojang.blaze3d.systems.RenderSystem.disableBlend();
        // Restores depth testing for the rest of the UI, mirroring the disable at the start.
        com.mojang.blaze3d.systems.RenderSystem.enableDepthTest();
    }
    
    /**
     * Renders a custom tooltip with type and category icons
     */
    public static void renderMoveTooltipWithIcons(class_332 graphics, List<class_2561> lines, int mouseX, int mouseY,
                                                 int typeHue, ElementalType type, DamageCategory category) {
        // Delegates with preferLeft false, which places the box to the right of the cursor.
        renderMoveTooltipWithIcons(graphics, lines, mouseX, mouseY, typeHue, type, category, false);
    }
    
    /**
     * Renders a custom tooltip with type and category icons with optional positioning
     */
    public static void renderMoveTooltipWithIcons(class_332 graphics, List<class_2561> lines, int mouseX, int mouseY,
                                                 int typeHue, ElementalType type, DamageCategory category, boolean preferLeft) {
        // An empty list returns before any render state is changed.
        if (lines.isEmpty()) return;
        
        class_310 mc = class_310.method_1551();
        class_327 font = mc.field_1772;
        // Shares the cache with the plain variant. Cached widths are unscaled, and the scale is
        // applied below.
        TooltipLayout layout = getLayout(font, lines);
        
        // Calculate dimensions (account for scaled text + icons)
        int iconSpace = 9; // Space for icon in pixels (small icons)
        int maxWidth = 0;
        for (int i = 0; i < lines.size(); i++) {
            // Scales each cached width by 0.85 and truncates. The second line gets 18 extra pixels
            // for two icons. Example: a 120-pixel line becomes 102, or 120 on line index 1.
            int width = (int) (layout.lineWidths[i] * TOOLTIP_SCALE);
            // This estimate comes from the second line's own measured width, while the drawing
            // below replaces that line with type and category text when both are given.
            if (i == 1) { // Icon line
                width += iconSpace * 2; // Account for both type and category icons
            }
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        
        // Compact padding
        int lineHeight = 8;
        int separatorHeight = 10;
        int padding = 5;
        int leftPadding = padding;
        int rightPadding = padding;
        int topPadding = padding;
        int bottomPadding = padding + 2;
        int descriptionSpacing = 3;
        // Width is the scaled widest line plus 5 pixels on each side and 4 more. For example,
        // maxWidth 120 gives 134.
        int width = maxWidth + leftPadding + rightPadding + 4; // Slight extra width
        int height = topPadding + calculateContentHeight(layout, lineHeight, separatorHeight, descriptionSpacing) + bottomPadding;
        
        // Position - center vertically with mouse
        int screenWidth = mc.method_22683().method_4486();
        int screenHeight = mc.method_22683().method_4502();
        
        // Default position (right side)
        int x = mouseX + 16; // Compact offset
        // Centers the box vertically on the cursor. For height 60 and mouseY 100, y is 70.
        int y = mouseY - (height / 2); // Center vertically
        
        // With preferLeft, the box sits 8 pixels left of the cursor and falls back to 16 pixels
        // right only if its left edge would be under 4. Otherwise it goes right and flips left
        // when it would pass screenWidth - 4.
        if (preferLeft) {
            // Force tooltip to the left of mouse
            x = mouseX - width - 8;
            if (x < 4) {
                // If not enough room on left, fall back to right
                x = mouseX + 16;
            }
        } else {
            // Default behavior - prefer right, fall back to left
            if (x + width > screenWidth - 4) {
                x = mouseX - width - 8;
            }
        }
        
        // Keep tooltip on screen
        if (y < 4) y = 4;
        // The bottom clamp runs after the top clamp, so a box taller than the screen is pushed up
        // and may start above the top edge, the opposite of the plain variant.
        if (y + height > screenHeight - 4) y = screenHeight - height - 4;
        
        // Use type-specific colors
        int borderColor = (typeHue & 0x00FFFFFF) | 0xFF000000;
        // Same opaque border derivation as the plain variant: hue forced to alpha 0xFF, with the
        // end color at 60% brightness.
        int borderStartColor = borderColor;
        int borderEndColor = darkenColor(borderColor, 0.6f);
        
        // Enable blending for smooth edges
        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();
        
        // Set high Z-level to render on top of other elements
        int zLevel = 6000;
        
        // Disable depth test to ensure tooltip renders on top
        com.mojang.blaze3d.systems.RenderSystem.disableDepthTest();
        
        // Single-pass background with blurred border effect for smooth corners
        drawRoundedTooltipBox(graphics, x, y, width, height,
                           DEFAULT_BACKGROUND, borderStartColor, borderEndColor, zLevel);
        
        // Overlay bands at z 6005, isolated by push and pop like the plain variant.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(0, 0, zLevel + 5);
        addMoveTooltipLayers(graphics, x, y, width, height, borderStartColor, borderEndColor);
        graphics.method_51448().method_22909();
        
        // Render content
        graphics.method_51448().method_22903();
        // Everything drawn until the pop after the loop gets z 6010.
        graphics.method_51448().method_46416(0, 0, zLevel + 10);
        
        int textY = y + topPadding;
        
        for (int i = 0; i < lines.size(); i++) {
            class_2561 line = lines.get(i);
            
            if (layout.separators[i]) {
                drawFancySeparator(graphics, x + leftPadding, textY + 2, width - leftPadding - rightPadding, borderColor);
                textY += separatorHeight;
            } else {
                // Scale down for badge
                graphics.method_51448().method_22903();
                // Each text line gets its own push: translate to the line origin, then scale.
                // Coordinates inside are therefore in unscaled units starting at 0,0.
                graphics.method_51448().method_46416(x + leftPadding, textY, 0);
                // Scaling x and y by 0.85 makes a 9-pixel font row about 7.65 pixels tall, which
                // fits the 8-pixel lineHeight.
                graphics.method_51448().method_22905(TOOLTIP_SCALE, TOOLTIP_SCALE, 1.0f);
                
                // Only index 1 with both type and category present is replaced by icons and names.
                // If either is null, the line's own text is drawn instead.
                if (i == 1 && type != null && category != null) {
                    // Render icons on description line
                    int iconX = 0;
                    
                    // Render type icon (9px scaled)
                    renderTypeIconScaled(graphics, iconX, 0, type, TOOLTIP_SCALE);
                    // Offsets here are in pre-scale units, so 12 becomes about 10 screen pixels.
                    iconX += 12; // Icon + spacing
                    
                    // Render type name
                    String typeName = type.getDisplayName().getString();
                    graphics.method_51433(font, typeName, iconX, 0, 0xFFAAAAAA, true);
                    // Advancing by the measured width of each string keeps the separator and
                    // category icon directly after the type name.
                    iconX += font.method_1727(typeName);
                    
                    // Separator
                    String separator = " | ";
                    graphics.method_51433(font, separator, iconX, 0, 0xFF666666, true);
                    iconX += font.method_1727(separator);
                    
                    // Render category icon
                    renderCategoryIconScaled(graphics, iconX, 0, category, TOOLTIP_SCALE);
                    // Leaves room for the category icon, which renderCategoryIconScaled draws 14
                    // units wide, before the category name.
                    iconX += 16; // Icon + spacing
                    
                    // Render category name
                    String categoryName = category.getDisplayName().getString();
                    graphics.method_51433(font, categoryName, iconX, 0, 0xFFAAAAAA, true);
                } else {
                    // Regular text
                    MoveStatLine statLine = getMoveStatLine(line);
                    if (statLine != null) {
                        // Base 0,0 works because the line origin is already translated. The column
                        // offsets are unscaled and shrink with the pose.
                        renderMoveStatLine(graphics, font, statLine, 0, 0, layout.statLabelX, layout.statValueX);
                    } else {
                        graphics.method_51439(font, line, 0, 0, 0xFFFFFFFF, true);
                    }
                }
                
                // Pops the per-line scale, so separators and the title rule are drawn at full
                // scale in box coordinates.
                graphics.method_51448().method_22909();
                
                // Advances 8 pixels per text line, with the same title rule as
                // calculateContentHeight, so the computed height stays consistent with this loop.
                textY += lineHeight;
                
                // Add spacing after title line
                if (i == 0 && lines.size() > 1) {
                    // The rule under the title spans the inner width at full scale, then 3 pixels
                    // of spacing follow.
                    drawSubtleSeparator(graphics, x + leftPadding, textY, width - leftPadding - rightPadding, borderColor);
                    textY += descriptionSpacing;
                }
            }
        }
        
        graphics.method_51448().method_22909();
        
        // Re-enable depth test
        com.mojang.blaze3d.systems.RenderSystem.disableBlend();
        com.mojang.blaze3d.systems.RenderSystem.enableDepthTest();
    }

    /**
     * Measures lines once per list and font. A stored layout is reused only when the font instance
     * and line count both match; otherwise it is rebuilt and replaces the entry.
     */
    private static TooltipLayout getLayout(class_327 font, List<class_2561> lines) {
        TooltipLayout cached = LAYOUT_CACHE.get(lines);
        // The line count check catches a list that changed size after caching. A change in content
        // at the same size still returns the older widths.
        if (cached != null && cached.font == font && cached.lineCount == lines.size()) {
            return cached;
        }

        int[] widths = new int[lines.size()];
        boolean[] separators = new boolean[lines.size()];
        int maxWidth = 0;
        int separatorCount = 0;
        int maxStatIconWidth = 0;
        int maxStatLabelWidth = 0;
        boolean hasStatLines = false;
        MoveStatLine[] statLines = new MoveStatLine[lines.size()];

        for (int i = 0; i < lines.size(); i++) {
            class_2561 line = lines.get(i);
            // Any line whose text string is empty is a separator. It gets width 0 and no stat
            // parse.
            boolean empty = line.getString().isEmpty();
            separators[i] = empty;
            if (empty) {
                separatorCount++;
            } else {
                // Stat rows are parsed in a first pass so the widest icon and label across all
                // rows are known before any value column is fixed.
                MoveStatLine statLine = getMoveStatLine(line);
                statLines[i] = statLine;
                if (statLine != null) {
                    hasStatLines = true;
                    maxStatIconWidth = Math.max(maxStatIconWidth, font.method_27525(statLine.icon()));
                    maxStatLabelWidth = Math.max(maxStatLabelWidth, font.method_27525(statLine.label()));
                }
            }
        }

        // Column offsets exist only if some stat row was found; otherwise both stay 0. Example:
        // widest icon 6 and widest label 30 give statLabelX 10 and statValueX 44.
        int statLabelX = hasStatLines ? maxStatIconWidth + MOVE_STAT_ICON_GAP : 0;
        // The value column follows the widest label plus its gap, which aligns all values.
        int statValueX = hasStatLines ? statLabelX + maxStatLabelWidth + MOVE_STAT_VALUE_GAP : 0;

        for (int i = 0; i < lines.size(); i++) {
            if (separators[i]) {
                continue;
            }
            MoveStatLine statLine = statLines[i];
            // A stat row's width is its value column plus its value width, e.g. 44 + 12 = 56,
            // rather than the width of the whole text.
            int width = statLine != null
                    ? statValueX + font.method_27525(statLine.value())
                    : font.method_27525(lines.get(i));
            widths[i] = width;
            if (width > maxWidth) {
                maxWidth = width;
            }
        }

        TooltipLayout layout = new TooltipLayout(font, lines.size(), widths, separators, maxWidth,
                separatorCount, statLabelX, statValueX);
        // Stores the new layout, overwriting any stale entry for an equal list.
        LAYOUT_CACHE.put(lines, layout);
        return layout;
    }

    /**
     * Draws the three parts white with shadow. Label and value are offset from baseX by the shared
     * column positions, so rows with different icon or label widths still line up.
     */
    private static void renderMoveStatLine(class_332 graphics, class_327 font, MoveStatLine statLine,
                                           int baseX, int baseY, int labelX, int valueX) {
        graphics.method_51439(font, statLine.icon(), baseX, baseY, 0xFFFFFFFF, true);
        graphics.method_51439(font, statLine.label(), baseX + labelX, baseY, 0xFFFFFFFF, true);
        graphics.method_51439(font, statLine.value(), baseX + valueX, baseY, 0xFFFFFFFF, true);
    }

    /**
     * Treats a line as a stat row only if it has exactly three siblings and the first sibling's
     * text is one of four fixed glyph strings. Any other line returns null and is drawn as
     * ordinary text.
     */
    private static MoveStatLine getMoveStatLine(class_2561 line) {
        List<class_2561> siblings = line.method_10855();
        if (siblings.size() != 3) {
            return null;
        }
        String icon = siblings.get(0).getString();
        // The comparison is exact, so an icon sibling with extra characters or spaces is not
        // recognised.
        if (!"\u2694".equals(icon) && !"\u25ce".equals(icon) && !"\u26a1".equals(icon) && !"\u2734".equals(icon)) {
            return null;
        }
        return new MoveStatLine(siblings.get(0), siblings.get(1), siblings.get(2));
    }

    /**
     * Sums per-line advances: separatorHeight for separators and lineHeight otherwise, plus
     * descriptionSpacing once after the first line when there is more than one. Plain-variant
     * example for title, text, separator, text: 10+4+10+12+10 = 46.
     */
    private static int calculateContentHeight(TooltipLayout layout, int lineHeight, int separatorHeight,
                                              int descriptionSpacing) {
        int contentHeight = 0;
        for (int i = 0; i < layout.lineCount; i++) {
            contentHeight += layout.separators[i] ? separatorHeight : lineHeight;
            if (i == 0 && layout.lineCount > 1) {
                contentHeight += descriptionSpacing;
            }
        }
        return contentHeight;
    }
    
    /**
     * Holds the three siblings of a stat row in their original order: icon, label, value.
     */
    private record MoveStatLine(class_2561 icon, class_2561 label, class_2561 value) {}
    
    /**
     * Adds decorative bands inside the box, inset 2 pixels from the edges. Each band is skipped
     * when the box is too small for it, so tiny boxes get none.
     */
    private static void addMoveTooltipLayers(class_332 graphics, int x, int y, int width, int height,
                                             int borderStartColor, int borderEndColor) {
        // The top shine covers up to 14 pixels at alpha 20 and is drawn only when that height is
        // over 1.
        int shineHeight = Math.min(height - 2, 14);
        if (shineHeight > 1) {
            int shineColor = setColorAlpha(borderStartColor, 20);
            graphics.method_25294(x + 2, y + 2, x + width - 2, y + shineHeight, shineColor);
        }
        
        // The bottom shade covers the last 12 pixels at alpha 15. Its start never goes above y+2,
        // and it is skipped when that leaves no rows.
        int shadeStart = Math.max(2, height - 12);
        if (shadeStart < height - 2) {
            int shadeColor = setColorAlpha(borderEndColor, 15);
            graphics.method_25294(x + 2, y + shadeStart, x + width - 2, y + height - 2, shadeColor);
        }
        
        // The header band spans y+4 to y+16 at alpha 70 and only appears on boxes taller than 18
        // pixels.
        if (height > 18) {
            int headerColor = setColorAlpha(mixColors(borderStartColor, 0xFF000000, 0.3f), 70);
            graphics.method_25294(x + 4, y + 4, x + width - 4, y + 16, headerColor);
        }
        
        // The glow line needs width over 12 so that its 6-pixel insets leave a positive length.
        if (width > 12) {
            int highlightColor = setColorAlpha(mixColors(borderStartColor, 0xFFFFFFFF, 0.4f), 150);
            drawHorizontalGlowLine(graphics, x + 6, x + width - 6, y + 4, highlightColor);
        }
    }
    
    /**
     * Draws a 1-pixel line in three parts: a fade from transparent, a solid middle, and a fade
     * back to transparent. It returns early when endX is not past startX.
     */
    private static void drawHorizontalGlowLine(class_332 graphics, int startX, int endX, int y, int color) {
        int length = endX - startX;
        if (length <= 0) {
            return;
        }
        // Fade length is a third of the line, clamped to 1..8. For example, a 20-pixel line gets
        // 6, leaving an 8-pixel solid middle.
        int fade = Math.max(1, Math.min(8, length / 3));
        int transparent = setColorAlpha(color, 0);
        graphics.method_25296(startX, y, startX + fade, y + 1, transparent, color);
        int leftEdge = startX + fade;
        int rightEdge = endX - fade;
        // The solid middle is skipped when the two fades meet, as on lines shorter than 3.
        if (rightEdge > leftEdge) {
            graphics.method_25294(leftEdge, y, rightEdge, y + 1, color);
        }
        graphics.method_25296(endX - fade, y, endX, y + 1, color, transparent);
    }
    
    /**
     * Draws a fancy tech-style separator
     */
    private static void drawFancySeparator(class_332 graphics, int x, int y, int width, int borderColor) {
        // The ornament sits at the horizontal center. Side lines run from 4 pixels in to 6 pixels
        // short of the center, using a color 40% of the way to white.
        int centerX = x + width / 2;
        
        // Create a brighter version of border
        int lineColor = mixColors(borderColor, 0xFFFFFFFF, 0.4f);
        
        // Draw fading lines on either side of the center
        int transparent = setColorAlpha(lineColor, 0);
        int leftLineEnd = centerX - 6;
        int leftLineStart = x + 4;
        // Each side line is drawn only when it has positive length, which needs a width over about
        // 20 pixels. Narrower rows get just the ornament.
        if (leftLineEnd > leftLineStart) {
            graphics.method_25296(leftLineStart, y, leftLineEnd, y + 1, transparent, lineColor);
        }
        int rightLineStart = centerX + 6;
        int rightLineEnd = x + width - 4;
        if (rightLineEnd > rightLineStart) {
            graphics.method_25296(rightLineStart, y, rightLineEnd, y + 1, lineColor, transparent);
        }
        
        // Draw decorative element in the center
        int centerColor = mixColors(borderColor, 0xFFFFFFFF, 0.5f);
        
        // Draw a small glow around the center
        int glowColor = setColorAlpha(centerColor, 80);
        // Layers a translucent 6x4 glow, a 4x2 bar crossed by a 2x4 bar, then a 1x2 bright core,
        // each over the last.
        graphics.method_25294(centerX - 3, y - 1, centerX + 3, y + 3, glowColor);
        
        // Draw the main center shape
        graphics.method_25294(centerX - 2, y, centerX + 2, y + 2, centerColor);
        graphics.method_25294(centerX - 1, y - 1, centerX + 1, y + 3, centerColor);
        
        // Add a bright center point
        int brightColor = mixColors(centerColor, 0xFFFFFFFF, 0.7f);
        // The core is 70% of the way from the center color to white.
        graphics.method_25294(centerX, y, centerX + 1, y + 2, brightColor);
    }
    
    /**
     * Draws a 2-pixel-tall rule: a line at alpha 165 over a glow at alpha 52, with both ends faded
     * pixel by pixel. It returns without drawing when the width is not positive.
     */
    private static void drawSubtleSeparator(class_332 graphics, int x, int y, int width, int borderColor) {
        if (width <= 0) {
            return;
        }
        int softenedColor = mixColors(borderColor, 0xFFFFFFFF, 0.3f);
        int lineColor = setColorAlpha(softenedColor, 165);
        int glowColor = setColorAlpha(softenedColor, 52);
        // Fade length is width/6 clamped to 2..6. A 100-pixel rule gets 6, leaving 88 solid
        // pixels.
        int fade = Math.max(2, Math.min(6, width / 6));
        
        int solidStart = x + fade;
        int solidEnd = x + width - fade;
        if (solidEnd > solidStart) {
            graphics.method_25294(solidStart, y, solidEnd, y + 1, lineColor);
            graphics.method_25294(solidStart, y + 1, solidEnd, y + 2, glowColor);
        }
        
        // End pixels ramp alpha as 165*(i+1)/(fade+1), the outermost first. With fade 6 the ramp
        // is 23, 47, 70, 94, 117, 141, so no ramp pixel reaches full 165.
        for (int i = 0; i < fade; i++) {
            int alpha = 165 * (i + 1) / (fade + 1);
            int blend = setColorAlpha(softenedColor, alpha);
            int glowAlpha = 52 * (i + 1) / (fade + 1);
            int glowBlend = setColorAlpha(softenedColor, glowAlpha);
            int leftX = x + i;
            int rightX = x + width - 1 - i;
            graphics.method_25294(leftX, y, leftX + 1, y + 1, blend);
            graphics.method_25294(rightX, y, rightX + 1, y + 1, blend);
            graphics.method_25294(leftX, y + 1, leftX + 1, y + 2, glowBlend);
            graphics.method_25294(rightX, y + 1, rightX + 1, y + 2, glowBlend);
        }
    }
    
    /**
     * Renders a small type icon at the specified position
     */
    private static void renderTypeIcon(class_332 graphics, int x, int y, ElementalType type) {
        // Reads one 18x18 cell from a strip of 18 cells (324 pixels wide) and draws it at 9x9.
        class_2960 texture = class_2960.method_60655("cobblemon", "textures/gui/types_small.png");
        
        int ICON_SIZE = 18; // Original size in texture
        int TOTAL_TYPES = 18;
        int RENDER_SIZE = 9; // Smaller render size (half)
        
        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();
        
        // The cell's x offset is the type's multiplier times 18, e.g. multiplier 3 gives u = 54.
        int u = type.getTextureXMultiplier() * ICON_SIZE;
        
        graphics.method_25293(texture, x, y, RENDER_SIZE, RENDER_SIZE, u, 0,
                     ICON_SIZE, ICON_SIZE, ICON_SIZE * TOTAL_TYPES, ICON_SIZE);
    }
    
    /**
     * Renders a small type icon at the specified position with scaling
     */
    private static void renderTypeIconScaled(class_332 graphics, int x, int y, ElementalType type, float scale) {
        class_2960 texture = class_2960.method_60655("cobblemon", "textures/gui/types_small.png");
        
        int ICON_SIZE = 18; // Original size in texture
        int TOTAL_TYPES = 18;
        // Divides by the scale because the pose is already scaled. At 0.85, (int)(9/0.85) = 10,
        // which appears about 8.5 pixels on screen.
        int RENDER_SIZE = (int)(9 / scale); // Compensate for scale transform
        
        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();
        
        int u = type.getTextureXMultiplier() * ICON_SIZE;
        
        graphics.method_25293(texture, x, y, RENDER_SIZE, RENDER_SIZE, u, 0,
                     ICON_SIZE, ICON_SIZE, ICON_SIZE * TOTAL_TYPES, ICON_SIZE);
    }
    
    /**
     * Renders a small category icon at the specified position
     */
    private static void renderCategoryIcon(class_332 graphics, int x, int y, DamageCategory category) {
        class_2960 texture = class_2960.method_60655("cobblemon", "textures/gui/categories.png");
        
        int WIDTH = 24;
        int HEIGHT = 16;
        int TOTAL_CATEGORIES = 3;
        int RENDER_WIDTH = 12; // Smaller render size
        int RENDER_HEIGHT = 8;
        
        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();
        
        // Categories are stacked vertically in a 24x48 sheet, so the multiplier selects a row: v =
        // multiplier * 16.
        int v = category.getTextureXMultiplier() * HEIGHT;
        
        graphics.method_25293(texture, x, y, RENDER_WIDTH, RENDER_HEIGHT, 0, v,
                     WIDTH, HEIGHT, WIDTH, HEIGHT * TOTAL_CATEGORIES);
    }
    
    /**
     * Renders a small category icon at the specified position with scaling
     */
    private static void renderCategoryIconScaled(class_332 graphics, int x, int y, DamageCategory category, float scale) {
        class_2960 texture = class_2960.method_60655("cobblemon", "textures/gui/categories.png");
        
        int WIDTH = 24;
        int HEIGHT = 16;
        int TOTAL_CATEGORIES = 3;
        // Pre-divides by the scale: at 0.85 this gives 14x9 units, which show at roughly 12x8 on
        // screen.
        int RENDER_WIDTH = (int)(12 / scale); // Compensate for scale transform
        int RENDER_HEIGHT = (int)(8 / scale);
        
        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();
        
        int v = category.getTextureXMultiplier() * HEIGHT;
        
        graphics.method_25293(texture, x, y, RENDER_WIDTH, RENDER_HEIGHT, 0, v,
                     WIDTH, HEIGHT, WIDTH, HEIGHT * TOTAL_CATEGORIES);
    }
    
    /**
     * Renders a tooltip box with single-pass blurred border effect for smooth corners
     */
    private static void drawRoundedTooltipBox(class_332 graphics, int x, int y, int width, int height,
                                             int backgroundColor, int borderStartColor, int borderEndColor, int zLevel) {
        // Translates to the given z for the whole box and pops at the end. Blend state is left to
        // the caller.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(0, 0, zLevel);
        
        // Corner radius for rounded effect
        int radius = CORNER_RADIUS;
        
        // Draw subtle gradient background with smooth corners
        // Main background
        int bgColorTop = backgroundColor;
        // The bottom background color keeps the alpha and brightens each channel by 15%, capped at
        // 255. For the default 0xE0101828 this gives 0xE0121B2E.
        int bgColorBottom = ((backgroundColor >> 24) & 0xFF) << 24 | 
                           (Math.min(255, (int)(((backgroundColor >> 16) & 0xFF) * 1.15f)) << 16) |
                           (Math.min(255, (int)(((backgroundColor >> 8) & 0xFF) * 1.15f)) << 8) |
                           Math.min(255, (int)((backgroundColor & 0xFF) * 1.15f));
        
        // Fill main body with gradient
        graphics.method_25296(x + radius, y + 1, x + width - radius, y + height - 1, bgColorTop, bgColorBottom);
        // The three gradient strips and four corner squares leave the outermost pixel ring empty
        // at the corners, which together with the fading border gives the corners their rounded
        // look.
        graphics.method_25296(x + 1, y + radius, x + radius, y + height - radius, bgColorTop, bgColorBottom);
        graphics.method_25296(x + width - radius, y + radius, x + width - 1, y + height - radius, bgColorTop, bgColorBottom);
        
        // Corner fills with actual colors for softness
        graphics.method_25294(x + 1, y + 1, x + radius, y + radius, bgColorTop);
        graphics.method_25294(x + width - radius, y + 1, x + width - 1, y + radius, bgColorTop);
        graphics.method_25294(x + 1, y + height - radius, x + radius, y + height - 1, bgColorBottom);
        graphics.method_25294(x + width - radius, y + height - radius, x + width - 1, y + height - 1, bgColorBottom);
        
        // Create transparent versions of border colors
        int borderStartTransparent = setColorAlpha(borderStartColor, 0);
        int borderEndTransparent = setColorAlpha(borderEndColor, 0);
        
        // Top and bottom edges - gradient in the middle, fading out toward the corners
        int edgeStartX = x + radius;
        int edgeEndX = x + width - radius;
        // Edge length is floored at 1, and the fade is a third of it, clamped to 1..8. On boxes
        // narrower than twice the radius plus a few pixels, the fade segments overlap or run
        // backwards.
        int edgeLength = Math.max(1, edgeEndX - edgeStartX);
        int edgeFade = Math.max(1, Math.min(8, edgeLength / 3));
        
        // The top edge passes from transparent to start color, start to end, then end to
        // transparent. The bottom edge uses the same parts with start and end swapped.
        graphics.method_25296(edgeStartX, y, edgeStartX + edgeFade, y + 1,
                            borderStartTransparent, borderStartColor);
        graphics.method_25296(edgeStartX + edgeFade, y, edgeEndX - edgeFade, y + 1,
                            borderStartColor, borderEndColor);
        graphics.method_25296(edgeEndX - edgeFade, y, edgeEndX, y + 1,
                            borderEndColor, borderEndTransparent);
        
        graphics.method_25296(edgeStartX, y + height - 1, edgeStartX + edgeFade, y + height,
                            borderEndTransparent, borderEndColor);
        graphics.method_25296(edgeStartX + edgeFade, y + height - 1, edgeEndX - edgeFade, y + height,
                            borderEndColor, borderStartColor);
        graphics.method_25296(edgeEndX - edgeFade, y + height - 1, edgeEndX, y + height,
                            borderStartColor, borderStartTransparent);
        
        // Left and right edges - gradient in the middle, fading out toward the corners
        int sideStartY = y + radius;
        int sideEndY = y + height - radius;
        int sideLength = Math.max(1, sideEndY - sideStartY);
        int sideFade = Math.max(1, Math.min(8, sideLength / 3));
        
        // The left edge uses the start-to-end order and the right edge the reversed order,
        // matching the top and bottom.
        graphics.method_25296(x, sideStartY, x + 1, sideStartY + sideFade,
                            borderStartTransparent, borderStartColor);
        graphics.method_25296(x, sideStartY + sideFade, x + 1, sideEndY - sideFade,
                            borderStartColor, borderEndColor);
        graphics.method_25296(x, sideEndY - sideFade, x + 1, sideEndY,
                            borderEndColor, borderEndTransparent);
        
        graphics.method_25296(x + width - 1, sideStartY, x + width, sideStartY + sideFade,
                            borderEndTransparent, borderEndColor);
        graphics.method_25296(x + width - 1, sideStartY + sideFade, x + width, sideEndY - sideFade,
                            borderEndColor, borderStartColor);
        graphics.method_25296(x + width - 1, sideEndY - sideFade, x + width, sideEndY,
                            borderStartColor, borderStartTransparent);
        
        // Enhanced corner highlight
        int highlightSize = 5;
        // Highlights are the start color mixed 30% toward white at alpha 200.
        int highlightColor = setColorAlpha(mixColors(borderStartColor, 0xFFFFFFFF, 0.3f), 200);
        
        // Corner highlights - draw small L shapes
        graphics.method_25294(x + 2, y + 2, x + 2 + highlightSize, y + 3, highlightColor);
        graphics.method_25294(x + 2, y + 2, x + 3, y + 2 + highlightSize, highlightColor);
        
        graphics.method_25294(x + width - 2 - highlightSize, y + 2, x + width - 2, y + 3, highlightColor);
        graphics.method_25294(x + width - 3, y + 2, x + width - 2, y + 2 + highlightSize, highlightColor);
        
        graphics.method_25294(x + 2, y + height - 3, x + 2 + highlightSize, y + height - 2, highlightColor);
        graphics.method_25294(x + 2, y + height - 2 - highlightSize, x + 3, y + height - 2, highlightColor);
        
        graphics.method_25294(x + width - 2 - highlightSize, y + height - 3, x + width - 2, y + height - 2, highlightColor);
        graphics.method_25294(x + width - 3, y + height - 2 - highlightSize, x + width - 2, y + height - 2, highlightColor);
        
        // Pops the z translation pushed at the top of this method.
        graphics.method_51448().method_22909();
    }
    
    /**
     * Sets the alpha channel of a color
     */
    private static int setColorAlpha(int color, int alpha) {
        // Replaces the alpha byte and keeps the RGB. The alpha is masked to 8 bits, so 256 becomes
        // 0 and 300 becomes 44.
        return (alpha & 0xFF) << 24 | (color & 0x00FFFFFF);
    }
    
    /**
     * Darkens a color by a factor
     */
    private static int darkenColor(int color, float factor) {
        // Scales R, G and B by the factor with truncation and keeps alpha. A factor over 1 can
        // overflow a channel into its neighbour, since there is no clamp.
        int a = (color >> 24) & 0xFF;
        int r = (int)(((color >> 16) & 0xFF) * factor);
        int g = (int)(((color >> 8) & 0xFF) * factor);
        int b = (int)((color & 0xFF) * factor);
        return a << 24 | r << 16 | g << 8 | b;
    }
    
    /**
     * Mixes two colors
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
        
        // Linear blend per channel, truncated: ratio 0 gives color1 and 1 gives color2. Example:
        // channel 80 mixed 0.4 toward 255 gives 48 + 102 = 150.
        int a = (int)(a1 * (1 - ratio) + a2 * ratio);
        int r = (int)(r1 * (1 - ratio) + r2 * ratio);
        int g = (int)(g1 * (1 - ratio) + g2 * ratio);
        int b = (int)(b1 * (1 - ratio) + b2 * ratio);
        
        return a << 24 | r << 16 | g << 8 | b;
    }

    /**
     * Immutable measurement result for one list, shared by both render variants. The arrays are
     * indexed by line position, and all widths are in unscaled font pixels.
     */
    private static final class TooltipLayout {
        /**
         * Kept so getLayout can reject a cached layout measured with a different font instance.
         */
        private final class_327 font;
        private final int lineCount;
        private final int[] lineWidths;
        private final boolean[] separators;
        private final int maxWidth;
        private final int separatorCount;
        private final int statLabelX;
        private final int statValueX;

        private TooltipLayout(class_327 font, int lineCount, int[] lineWidths, boolean[] separators, int maxWidth,
                              int separatorCount, int statLabelX, int statValueX) {
            this.font = font;
            this.lineCount = lineCount;
            this.lineWidths = lineWidths;
            this.separators = separators;
            this.maxWidth = maxWidth;
            this.separatorCount = separatorCount;
            this.statLabelX = statLabelX;
            this.statValueX = statValueX;
        }
    }
}
