/*
 * Draws a centered, scrollable overlay that reports a team analysis for a list of Pokemon, and
 * returns to the screen it was opened from when closed. The constructor runs TeamAnalyzer.analyze
 * once and keeps the result. Each frame the render method paints the panel chrome, then calls six
 * section renderers in a fixed order inside a clip rectangle. Each renderer takes a y position
 * shifted by scrollOffset and returns the y below what it drew. While drawing, the weakness
 * section records hover rectangles in weaknessEntries, and the tooltip pass reads them after the
 * clip is lifted, so the weakness renderer must run before renderWeaknessTooltip in the same
 * frame. The scroll handler clamps scrollOffset against maxScroll, which every frame recomputes
 * from the measured content height; shared helpers mix ARGB colors, map lowercase type ids to
 * ElementalType values and wrap text to a pixel width.
 */
package party.extras.cobblemon.client.gui;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

public class TeamAnalyzerScreen extends class_437 {
    
    /**
     * Screen made current again by method_25419, whether the overlay is closed with Escape or by a
     * click outside the panel.
     */
    private final class_437 parentScreen;
    /**
     * Kept as passed; drawing reads only the analysis built from it.
     */
    private final List<Pokemon> party;
    /**
     * Computed once in the constructor and never recomputed by this class, so all six sections
     * read the same snapshot.
     */
    private final TeamAnalysis analysis;
    
    /**
     * Fixed panel size in pixels. The 154 px scroll-area height used by drawScrollIndicator
     * follows from PANEL_HEIGHT: 200, minus 28 rows above the content, minus 18 rows kept for the
     * close hint.
     */
    private static final int PANEL_WIDTH = 300;
    private static final int PANEL_HEIGHT = 200;
    private static final int CORNER_RADIUS = 4;
    
    // Panel palette
    private static final int BACKGROUND_COLOR = 0xE8101828;  // Dark, mostly opaque background
    private static final int BORDER_START = 0xFF5588FF;      // Blue border start
    private static final int BORDER_END = 0xFF2244AA;        // Dark blue border end
    private static final int TITLE_COLOR = 0xFF55CCFF;       // Light blue title
    
    // Texture for type icons (from Cobblemon)
    private static final class_2960 TYPE_ICON_TEXTURE = class_2960.method_60655("cobblemon", "textures/gui/types_small.png");
    /**
     * The icon advance (9 + 2 = 11 px) is used both when measuring an entry and when drawing it,
     * so changing one of these sizes changes both paths together.
     */
    private static final int TYPE_ICON_SIZE = 18; // Original size in the texture
    private static final int TYPE_ICON_RENDER_SIZE = 9; // Size to render at (half size)
    private static final int TYPE_ICON_GAP = 2; // Gap between icon and text
    
    // Section colors
    private static final int OVERVIEW_COLOR = 0xFFFFDD55;    // Gold
    private static final int POKEMON_COLOR = 0xFF88B8FF;     // Soft blue
    private static final int COVERAGE_COLOR = 0xFF55FF55;    // Green
    private static final int WEAKNESS_COLOR = 0xFFFF5555;    // Soft red
    private static final int RESISTANCE_COLOR = 0xFF55FFFF;  // Cyan
    private static final int SUGGESTION_COLOR = 0xFFFF55FF; // Pink
    
    // All Pokémon type IDs for detection in suggestions
    private static final String[] POKEMON_TYPE_IDS = {
        "normal", "fire", "water", "electric", "grass", "ice",
        "fighting", "poison", "ground", "flying", "psychic", "bug",
        "rock", "ghost", "dragon", "dark", "steel", "fairy"
    };
    
    /**
     * Top-left corner of the panel, set by method_25426 and read by drawing, hover tests and the
     * click handler.
     */
    private int panelX;
    private int panelY;
    /**
     * Pixels the content is shifted up; the scroll handler keeps it within 0..maxScroll.
     */
    private int scrollOffset = 0;
    /**
     * Starts at 250 so the scroll handler has a limit before the first frame; render overwrites it
     * every frame with the measured overflow.
     */
    private int maxScroll = 250;
    
    // Stored weakness bounds for tooltip rendering, rebuilt every frame
    private List<WeaknessEntry> weaknessEntries = new ArrayList<>();
    
    // Inner class for weakness hover regions
    private static class WeaknessEntry {
        /**
         * Hover rectangle in screen pixels, already including the scroll shift of the frame in
         * which it was recorded; type is the id used as the key into
         * analysis.weaknessPokemonNames.
         */
        int x, y, width, height;
        String type;
        /**
         * The list taken from analysis.weaknessPokemonNames, held as given and joined into the
         * tooltip cache key.
         */
        List<String> pokemonNames;
        
        WeaknessEntry(int x, int y, int width, int height, String type, List<String> pokemonNames) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.type = type;
            this.pokemonNames = pokemonNames;
        }
    }

    // Cached render layout for weakness tooltips, keyed by type and Pokémon names.
    private final Map<String, WeaknessTooltipLayout> weaknessTooltipCache = new HashMap<>();

    /**
     * Tooltip lines and box size, precomputed so that text widths are measured once per distinct
     * type and name list instead of on every frame.
     */
    private static class WeaknessTooltipLayout {
        List<String> lines;
        int width;
        int height;

        WeaknessTooltipLayout(List<String> lines, int width, int height) {
            this.lines = lines;
            this.width = width;
            this.height = height;
        }
    }

    public TeamAnalyzerScreen(class_437 parent, List<Pokemon> party) {
        super(class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.title"));
        this.parentScreen = parent;
        this.party = party;
        // The analysis runs once here; every later render only reads the stored result.
        this.analysis = TeamAnalyzer.analyze(party);
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Centers the panel in field_22789 by field_22790 using integer division; on a screen 853
        // wide the panel starts at (853 - 300) / 2 = 276.
        panelX = (this.field_22789 - PANEL_WIDTH) / 2;
        panelY = (this.field_22790 - PANEL_HEIGHT) / 2;
    }

    /**
     * Paints one frame. Order matters: weaknessEntries is emptied first, refilled by
     * renderWeaknesses, and consumed by renderWeaknessTooltip only at the end, after the clip
     * rectangle is removed. Drawing the tooltip earlier would let the clip cut it off and would
     * leave it no rows to test.
     */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Clear weakness entries at the start of each render
        weaknessEntries.clear();
        
        // Render background overlay
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xA0000000);
        
        // Enable alpha blending for smooth edges
        RenderSystem.enableBlend();
        // Blending is on only while the translucent panel fills are drawn, and is switched off
        // again before text.
        RenderSystem.defaultBlendFunc();
        
        // Draw rounded panel
        drawRoundedPanel(graphics, panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT);
        
        // Disable blend for normal text rendering
        RenderSystem.disableBlend();
        
        class_327 font = class_310.method_1551().field_1772;
        // Layout runs downward from 8 px inside the panel: title, 12 px, separator, 8 px. This
        // puts the top of the scroll area at panelY + 28.
        int contentY = panelY + 8;
        
        // Title with shadow
        class_2561 titleComponent = class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.title");
        String title = "★ " + titleComponent.getString();
        // Centers the title by its measured width; a title wider than 300 px gives a negative
        // offset and starts left of the panel.
        int titleWidth = font.method_1727(title);
        graphics.method_51433(font, title, panelX + (PANEL_WIDTH - titleWidth) / 2, contentY, TITLE_COLOR, true);
        contentY += 12;
        
        // Elegant separator with gradient
        drawFancySeparator(graphics, panelX + 10, contentY, PANEL_WIDTH - 20, BORDER_START);
        contentY += 8;
        
        // Calculate scroll region
        int scrollAreaTop = contentY;
        int scrollAreaBottom = panelY + PANEL_HEIGHT - 18; // Leave room for close hint
        int scrollAreaHeight = scrollAreaBottom - scrollAreaTop;
        
        // Enable scissor test for scrollable content
        graphics.method_44379(panelX + 6, panelY + 24, panelX + PANEL_WIDTH - 6, scrollAreaBottom);
        
        // The scroll shift is applied once here. Every section positions itself from the y it is
        // handed, so all content moves as one block; the clip rectangle above starts at panelY +
        // 24, four pixels higher than scrollAreaTop.
        int startY = contentY - scrollOffset;
        contentY = startY;
        
        // Section 1: Team Overview
        contentY = renderTeamOverview(graphics, font, panelX + 12, contentY);
        // Each separator sits 6 px below the section's returned y, renderSectionSeparator adds 4,
        // and 4 more follow, so each section starts 14 px below the previous section's last line.
        contentY = renderSectionSeparator(graphics, panelX + 12, contentY + 6, PANEL_WIDTH - 24, OVERVIEW_COLOR);
        contentY += 4;
        
        // Section 2: Individual Pokémon Summaries
        contentY = renderPokemonSummaries(graphics, font, panelX + 12, contentY);
        contentY = renderSectionSeparator(graphics, panelX + 12, contentY + 6, PANEL_WIDTH - 24, POKEMON_COLOR);
        contentY += 4;
        
        // Section 3: Type Coverage
        contentY = renderTypeCoverage(graphics, font, panelX + 12, contentY);
        contentY = renderSectionSeparator(graphics, panelX + 12, contentY + 6, PANEL_WIDTH - 24, COVERAGE_COLOR);
        contentY += 4;
        
        // Section 4: Team Weaknesses
        contentY = renderWeaknesses(graphics, font, panelX + 12, contentY, mouseX, mouseY);
        contentY = renderSectionSeparator(graphics, panelX + 12, contentY + 6, PANEL_WIDTH - 24, WEAKNESS_COLOR);
        contentY += 4;
        
        // Section 5: Team Resistances & Immunities
        contentY = renderResistances(graphics, font, panelX + 12, contentY);
        contentY = renderSectionSeparator(graphics, panelX + 12, contentY + 6, PANEL_WIDTH - 24, RESISTANCE_COLOR);
        contentY += 4;
        
        // Section 6: Suggestions
        contentY = renderSuggestions(graphics, font, panelX + 12, contentY);
        
        // Measured from startY, so the total does not depend on the current scrollOffset.
        int totalContentHeight = contentY - startY;
        // Overflow plus a 20 px margin. For example, 300 px of content in the 154 px area gives
        // maxScroll = 300 - 154 + 20 = 166; content of 134 px or less gives 0 and hides the
        // indicator.
        maxScroll = Math.max(0, totalContentHeight - scrollAreaHeight + 20);
        
        // Render weakness tooltip AFTER scissor is disabled so it's not cut off
        graphics.method_44380();
        
        // Draw scroll indicator if needed
        if (maxScroll > 0) {
            // The track runs down the right edge at panelX + 290, from panelY + 28 and 154 px
            // tall, matching the scroll area.
            drawScrollIndicator(graphics, panelX + PANEL_WIDTH - 10, panelY + 28, 4, 154);
        }
        
        // Close hint at bottom
        String closeHint = class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.close_hint").getString();
        // Drawn after the clip is lifted, in the 18 px strip below the scroll area, so it does not
        // scroll.
        graphics.method_51433(font, closeHint, 
            panelX + (PANEL_WIDTH - font.method_1727(closeHint)) / 2, panelY + PANEL_HEIGHT - 12, 0x666666, false);
        
        // Drawn after the close hint and the scroll track, so the tooltip overlays both.
        renderWeaknessTooltip(graphics, font, mouseX, mouseY);
        // The base class renders last, after all custom drawing.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }
    
    /**
     * Draws a rounded panel with gradient border, corner accents and a header strip.
     */
    private void drawRoundedPanel(class_332 graphics, int x, int y, int width, int height) {
        // Builds the rounded shape from axis-aligned fills: a center block, four edge strips inset
        // by the corner radius, and 1 px corner squares. The outer 2 px ring is left free for the
        // border, and the extreme corner pixels stay empty.
        int r = CORNER_RADIUS;
        
        // Panel background
        graphics.method_25294(x + r, y + r, x + width - r, y + height - r, BACKGROUND_COLOR);
        graphics.method_25294(x + r, y + 2, x + width - r, y + r, BACKGROUND_COLOR);
        graphics.method_25294(x + r, y + height - r, x + width - r, y + height - 2, BACKGROUND_COLOR);
        graphics.method_25294(x + 2, y + r, x + r, y + height - r, BACKGROUND_COLOR);
        graphics.method_25294(x + width - r, y + r, x + width - 2, y + height - r, BACKGROUND_COLOR);
        
        // Round corners of the background
        graphics.method_25294(x + 3, y + 3, x + r, y + r, BACKGROUND_COLOR);
        graphics.method_25294(x + width - r, y + 3, x + width - 3, y + r, BACKGROUND_COLOR);
        graphics.method_25294(x + 3, y + height - r, x + r, y + height - 3, BACKGROUND_COLOR);
        graphics.method_25294(x + width - r, y + height - r, x + width - 3, y + height - 3, BACKGROUND_COLOR);
        
        // Border with gradient effect (top-left to bottom-right)
        graphics.method_25296(x + r, y, x + width - r, y + 2, BORDER_START, BORDER_END);
        // The top and left strips start at BORDER_START, and the bottom and right strips pass the
        // colors in swapped order. The corner patches below follow the same scheme: BORDER_START
        // at top-left, BORDER_END at bottom-right, and a 50 percent mix at the other two corners.
        graphics.method_25296(x + r, y + height - 2, x + width - r, y + height, BORDER_END, BORDER_START);
        graphics.method_25296(x, y + r, x + 2, y + height - r, BORDER_START, BORDER_END);
        graphics.method_25296(x + width - 2, y + r, x + width, y + height - r, BORDER_END, BORDER_START);
        
        // Round the corners of the border
        // Top-left corner
        graphics.method_25294(x + 2, y + 3, x + 3, y + r, BORDER_START);
        graphics.method_25294(x + 3, y + 2, x + r, y + 3, BORDER_START);
        
        // Top-right corner
        int topRightCornerColor = mixColors(BORDER_START, BORDER_END, 0.5f);
        // At ratio 0.5 each channel is averaged and truncated, so BORDER_START and BORDER_END give
        // 0xFF3B66D4.
        graphics.method_25294(x + width - 3, y + 3, x + width - 2, y + r, topRightCornerColor);
        graphics.method_25294(x + width - r, y + 2, x + width - 3, y + 3, topRightCornerColor);
        
        // Bottom-left corner
        int bottomLeftCornerColor = mixColors(BORDER_START, BORDER_END, 0.5f);
        graphics.method_25294(x + 2, y + height - r, x + 3, y + height - 3, bottomLeftCornerColor);
        graphics.method_25294(x + 3, y + height - 3, x + r, y + height - 2, bottomLeftCornerColor);
        
        // Bottom-right corner
        graphics.method_25294(x + width - 3, y + height - r, x + width - 2, y + height - 3, BORDER_END);
        graphics.method_25294(x + width - r, y + height - 3, x + width - 3, y + height - 2, BORDER_END);
        
        // L-shaped accents in each inner corner
        int cornerSize = 6;
        // A 40 percent blend toward white; the alpha byte is then replaced with 0xCC, so the
        // accents are slightly translucent whatever alpha the mix produced.
        int cornerColor = mixColors(BORDER_START, 0xFFFFFFFF, 0.4f);
        int cornerAlpha = 0xCC000000;
        cornerColor = (cornerColor & 0x00FFFFFF) | cornerAlpha;
        // Each corner gets two 6 px strokes, one horizontal and one vertical, inset 4 px from the
        // panel edge to form an L.
        graphics.method_25294(x + 4, y + 4, x + 4 + cornerSize, y + 5, cornerColor);
        graphics.method_25294(x + 4, y + 4, x + 5, y + 4 + cornerSize, cornerColor);
        graphics.method_25294(x + width - 4 - cornerSize, y + 4, x + width - 4, y + 5, cornerColor);
        graphics.method_25294(x + width - 5, y + 4, x + width - 4, y + 4 + cornerSize, cornerColor);
        graphics.method_25294(x + 4, y + height - 5, x + 4 + cornerSize, y + height - 4, cornerColor);
        graphics.method_25294(x + 4, y + height - 4 - cornerSize, x + 5, y + height - 4, cornerColor);
        graphics.method_25294(x + width - 4 - cornerSize, y + height - 5, x + width - 4, y + height - 4, cornerColor);
        graphics.method_25294(x + width - 5, y + height - 4 - cornerSize, x + width - 4, y + height - 4, cornerColor);
        
        // Translucent header strip behind the title
        int headerStripColor = mixColors(BORDER_START, 0xFF000000, 0.3f);
        // Keeps the darkened RGB but forces alpha to 0x50, so the strip behind the title (rows y +
        // 6 to y + 24) stays mostly see-through.
        headerStripColor = (headerStripColor & 0x00FFFFFF) | 0x50000000;
        graphics.method_25294(x + 6, y + 6, x + width - 6, y + 24, headerStripColor);
        
        // Subtle highlight line under the header
        int topHighlight = mixColors(BORDER_START, 0xFFFFFFFF, 0.5f);
        // Drawn on row y + 23, the last row of the header strip, and 20 px shorter than the panel
        // width.
        drawHorizontalGlowLine(graphics, x + 10, x + width - 10, y + 23, topHighlight);
    }
    
    /**
     * Draws a subtle scroll indicator on the right side of the panel.
     */
    private void drawScrollIndicator(class_332 graphics, int x, int y, int width, int height) {
        // Background track
        int trackColor = 0x40000000;
        graphics.method_25294(x, y, x + width, y + height, trackColor);
        
        // Calculate thumb position and size
        int visibleHeight = 154;
        // Repeats the 154 px scroll-area height from render. The thumb length is the visible share
        // of the total content: for maxScroll 146 the content height is 300 and the thumb is
        // (int)(154 * 154 / 300) = 79 px, never shorter than 10.
        int contentHeight = visibleHeight + maxScroll;
        float thumbRatio = (float) visibleHeight / contentHeight;
        int thumbHeight = Math.max(10, (int)(height * thumbRatio));
        // The guard keeps the division away from zero, although render only calls this when
        // maxScroll > 0.
        float scrollRatio = maxScroll > 0 ? (float) scrollOffset / maxScroll : 0;
        // The thumb travels over the track height minus its own length. With the numbers above and
        // scrollOffset 73, scrollRatio is 0.5 and thumbY is y + (int)(75 * 0.5) = y + 37.
        int thumbY = y + (int)((height - thumbHeight) * scrollRatio);
        
        // Draw thumb with gradient
        int thumbStart = mixColors(BORDER_START, 0xFFFFFFFF, 0.3f);
        int thumbEnd = mixColors(BORDER_END, 0xFFFFFFFF, 0.3f);
        // Alpha is forced to 0xCC after mixing, because mixing toward opaque white would otherwise
        // keep full alpha.
        thumbStart = 0xCC000000 | (thumbStart & 0x00FFFFFF);
        thumbEnd = 0xCC000000 | (thumbEnd & 0x00FFFFFF);
        graphics.method_25296(x, thumbY, x + width, thumbY + thumbHeight, thumbStart, thumbEnd);
        
        // Top and bottom edge of the thumb
        int innerGlow = mixColors(BORDER_START, 0xFFFFFFFF, 0.5f);
        // Full-alpha 1 px caps on the thumb's first and last rows.
        innerGlow = 0xFF000000 | (innerGlow & 0x00FFFFFF);
        graphics.method_25294(x, thumbY, x + width, thumbY + 1, innerGlow);
        graphics.method_25294(x, thumbY + thumbHeight - 1, x + width, thumbY + thumbHeight, innerGlow);
    }
    
    /**
     * Draws a horizontal glow line with fade at edges.
     */
    private void drawHorizontalGlowLine(class_332 graphics, int startX, int endX, int y, int color) {
        int length = endX - startX;
        // A zero or negative length draws nothing.
        if (length <= 0) return;
        
        // Fades are 10 px, or a third of the length on short lines, so the two fades never
        // overlap. A 280 px line gets two 10 px fades and a 260 px solid run; a 12 px line gets 4
        // px fades and a 4 px middle.
        int fadeWidth = Math.min(10, length / 3);
        
        // Draw with fade at edges
        int alpha = (color >> 24) & 0xFF;
        
        // Fade in from left
        for (int i = 0; i < fadeWidth; i++) {
            float progress = (float) i / fadeWidth;
            // Alpha ramps linearly from zero. With a full-alpha color and fadeWidth 10, pixel 5
            // gets (int)(0.5 * 255) = 127.
            int fadeAlpha = (int)(progress * alpha);
            int fadedColor = (color & 0x00FFFFFF) | (fadeAlpha << 24);
            graphics.method_25294(startX + i, y, startX + i + 1, y + 1, fadedColor);
        }
        
        // Draw solid middle
        int solidStart = startX + fadeWidth;
        int solidEnd = endX - fadeWidth;
        if (solidEnd > solidStart) {
            graphics.method_25294(solidStart, y, solidEnd, y + 1, color);
        }
        
        // Fade out to right
        for (int i = 0; i < fadeWidth; i++) {
            // Mirrors the left fade: full alpha on its first pixel, one step above zero on its
            // last (for fadeWidth 10 that is 25 of 255).
            float progress = 1.0f - (float) i / fadeWidth;
            int fadeAlpha = (int)(progress * alpha);
            int fadedColor = (color & 0x00FFFFFF) | (fadeAlpha << 24);
            graphics.method_25294(endX - fadeWidth + i, y, endX - fadeWidth + i + 1, y + 1, fadedColor);
        }
    }
    
    /**
     * Draws a fancy decorative separator line.
     */
    private void drawFancySeparator(class_332 graphics, int x, int y, int width, int accentColor) {
        // Center line with gradient
        int centerX = x + width / 2;
        // Mixing toward 0x00FFFFFF also lowers alpha. At ratio 0.4 the alpha becomes (int)(255 *
        // 0.6) = 153, and at 0.15 it becomes 216, so the outer ends of each half are more opaque
        // and less whitened than the ends next to the center.
        int lineColor = mixColors(accentColor, 0x00FFFFFF, 0.4f);
        int fadeColor = mixColors(accentColor, 0x00FFFFFF, 0.15f);
        
        // Left side
        graphics.method_25296(x + 4, y, centerX - 6, y + 1, fadeColor, lineColor);
        // Right side  
        graphics.method_25296(centerX + 6, y, x + width - 4, y + 1, lineColor, fadeColor);
        
        // Small square in the center
        int dotColor = mixColors(accentColor, 0xFFFFFFFF, 0.6f);
        // A 5 by 3 block centered on centerX, inside the 12 px gap left between the two halves.
        graphics.method_25294(centerX - 2, y - 1, centerX + 3, y + 2, dotColor);
    }
    
    /**
     * Renders a subtle section separator line.
     */
    private int renderSectionSeparator(class_332 graphics, int x, int y, int width, int accentColor) {
        // Mixing toward 0x00000000 darkens and lowers alpha together: ratio 0.4 gives alpha 153 at
        // the center, and ratio 0.1 gives alpha 229 at the outer ends.
        int lineColor = mixColors(accentColor, 0x00000000, 0.4f);
        int fadeColor = mixColors(accentColor, 0x00000000, 0.1f);
        graphics.method_25296(x, y, x + width / 2, y + 1, fadeColor, lineColor);
        graphics.method_25296(x + width / 2, y, x + width, y + 1, lineColor, fadeColor);
        // Returns 4 px below the line so callers can continue from there.
        return y + 4;
    }
    
    /**
     * Gets the color associated with a Pokémon type
     */
    private int getTypeColor(String type) {
        // Only the 18 ids handled by getElementalTypeFromName resolve, in any letter case;
        // anything else, null included, falls through to gray.
        ElementalType elementalType = getElementalTypeFromName(type);
        // The hue supplies the low 24 bits, and alpha is forced to 0xFF.
        if (elementalType != null) {
            // Use the hue from the elemental type to create a full ARGB color
            return 0xFF000000 | elementalType.getHue();
        }
        return 0xFFAAAAAA; // Default gray
    }
    
    /**
     * Gets the width of a type entry including icon and text
     */
    private int getTypeEntryWidth(class_327 font, String type, String typeName) {
        ElementalType elementalType = getElementalTypeFromName(type);
        // Must match the advance used when drawing entries: icon plus gap (11 px) is added only
        // when the id resolves, because unresolved ids are drawn without an icon.
        int iconWidth = (elementalType != null) ? TYPE_ICON_RENDER_SIZE + TYPE_ICON_GAP : 0;
        return iconWidth + font.method_1727(typeName);
    }

    /**
     * Renders a type icon from the Cobblemon types texture
     */
    private void renderTypeIcon(class_332 graphics, int x, int y, ElementalType type) {
        // Null-tolerant, so callers can pass a lookup result without checking it first.
        if (type == null) return;
        
        // Blending is enabled on every icon draw, because render disables it after drawing the
        // panel.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        // The texture contains all types in a horizontal strip
        // Texture coordinates are based on the type's texture multiplier * TYPE_ICON_SIZE
        int u = type.getTextureXMultiplier() * TYPE_ICON_SIZE;
        // The icons sit side by side in one row, so v stays 0 and u picks the column; for example,
        // a multiplier of 3 gives u = 54.
        int v = 0;
        
        // The texture is 324 wide, with each icon being 18x18
        // 18 types * 18 pixels = 324
        // Rendered at half size
        graphics.method_25293(TYPE_ICON_TEXTURE, x, y, TYPE_ICON_RENDER_SIZE, TYPE_ICON_RENDER_SIZE, u, v, TYPE_ICON_SIZE, TYPE_ICON_SIZE, 324, TYPE_ICON_SIZE);
    }
    
    /**
     * Renders a comma-separated list of types with icons before each type name
     * Automatically wraps to a new line if the text exceeds maxWidth
     */
    private int renderColoredTypeList(class_332 graphics, class_327 font, int x, int y, String prefix, Set<String> types, int maxWidth) {
        // Draws the prefix, then each type in the set's iteration order, wrapping by measured
        // width. An empty set draws only the prefix and still returns one line lower.
        int currentX = x;
        int startX = x;
        int lineHeight = 10;
        
        // Draw prefix
        graphics.method_51433(font, prefix, currentX, y, 0xAAAAAA, false);
        currentX += font.method_1727(prefix);
        
        int typeIndex = 0;
        for (String type : types) {
            String typeName = formatTypeName(type);
            ElementalType elementalType = getElementalTypeFromName(type);
            
            // Calculate the width needed for this type (including comma if not first)
            String separator = (typeIndex > 0) ? ", " : "";
            int separatorWidth = font.method_1727(separator);
            int typeWidth = getTypeEntryWidth(font, type, typeName);
            
            // Check if we need to wrap to a new line
            if (currentX + separatorWidth + typeWidth > startX + maxWidth && typeIndex > 0) {
                y += lineHeight;
                // Continuation lines start four space-widths in, and their first entry gets no
                // leading comma.
                currentX = startX + font.method_1727("    "); // Indent continuation lines
                separator = ""; // Don't add comma at start of new line
                separatorWidth = 0;
            }
            
            // Draw comma if not first type on this line
            if (!separator.isEmpty()) {
                graphics.method_51433(font, separator, currentX, y, 0xAAAAAA, false);
                currentX += separatorWidth;
            }
            
            // Draw icon
            if (elementalType != null) {
                renderTypeIcon(graphics, currentX, y, elementalType);
                currentX += TYPE_ICON_RENDER_SIZE + TYPE_ICON_GAP;
            }
            
            // Draw type name with color
            int typeColor = getTypeColor(type);
            graphics.method_51433(font, typeName, currentX, y, typeColor, false);
            currentX += font.method_1727(typeName);
            
            // Counts entries across the whole list, not per line, so the typeIndex > 0 wrap
            // condition exempts only the very first entry.
            typeIndex++;
        }
        
        // y is the row of the last drawn line, so this returns the row below it.
        return y + lineHeight;
    }
    
    private int renderTeamOverview(class_332 graphics, class_327 font, int x, int y) {
        // Section icon and title
        String title = "◆ " + class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.overview.title").getString();
        graphics.method_51433(font, title, x, y, OVERVIEW_COLOR, true);
        y += 12;
        
        // Description paragraph
        String desc = class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.overview.description").getString();
        // The description is wrapped at 260 px with 10 px per line, and 2 px extra spacing follows
        // before the count.
        List<String> descLines = wrapText("  " + desc, 260, font);
        for (String line : descLines) {
            graphics.method_51433(font, line, x, y, 0x888888, false);
            y += 10;
        }
        y += 2;
        
        // Pokémon count
        String pokemonCountText = class_2561.method_43469("screen.cobblemon_party_extras.team_analyzer.overview.pokemon_count", analysis.pokemonCount).getString();
        // pokemonCount is passed as the translation argument, so the language file decides where
        // the number appears.
        graphics.method_51433(font, "  " + pokemonCountText, x, y, 0xCCCCCC, false);
        y += 10;
        
        // Team types with icons
        String typesPrefix = "  " + class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.overview.types").getString() + " ";
        // The section ends with the team type list, whose return value already points below its
        // last line.
        y = renderColoredTypeList(graphics, font, x, y, typesPrefix, analysis.teamTypes, 260);
        return y;
    }
    
    private int renderPokemonSummaries(class_332 graphics, class_327 font, int x, int y) {
        // Section icon and title
        String title = "◆ " + class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.pokemon.title").getString();
        graphics.method_51433(font, title, x, y, POKEMON_COLOR, true);
        y += 12;
        
        // With no summaries, a single placeholder line is drawn and the loop is skipped.
        if (analysis.pokemonSummaries.isEmpty()) {
            graphics.method_51433(font, "  " + class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.pokemon.none").getString(), x, y, 0x888888, false);
            return y + 10;
        }
        
        // Each summary takes a header line, then either a placeholder line or a wrapped type list,
        // then 2 px of spacing.
        for (TeamAnalysis.PokemonSummary summary : analysis.pokemonSummaries) {
            // Pokémon name with type color
            int currentX = x;
            String prefix = "  ▸ ";
            graphics.method_51433(font, prefix, currentX, y, 0xAAAAAA, false);
            currentX += font.method_1727(prefix);
            
            // Colored Pokémon name based on primary type
            int nameColor = getTypeColor(summary.primaryType);
            // The name color comes from the primary type id; an unknown or null id gives gray.
            graphics.method_51433(font, summary.name, currentX, y, nameColor, false);
            currentX += font.method_1727(summary.name);
            
            // Role
            graphics.method_51433(font, " - ", currentX, y, 0x777777, false);
            currentX += font.method_1727(" - ");
            graphics.method_51433(font, summary.role, currentX, y, 0xDDDDDD, false);
            y += 10;
            
            // Type coverage for this Pokémon with icons
            if (summary.superEffectiveAgainst.isEmpty()) {
                graphics.method_51433(font, "    " + class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.pokemon.no_coverage").getString(), x, y, 0x888888, false);
                y += 10;
            } else {
                String prefixText = "    " + class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.pokemon.hits_se").getString() + " ";
                y = renderColoredTypeList(graphics, font, x, y, prefixText, summary.superEffectiveAgainst, 260);
            }
            y += 2;
        }
        return y;
    }
    
    private int renderTypeCoverage(class_332 graphics, class_327 font, int x, int y) {
        // Section icon and title
        String title = "◆ " + class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.coverage.title").getString();
        graphics.method_51433(font, title, x, y, COVERAGE_COLOR, true);
        y += 12;
        
        // Super effective coverage with icons
        if (analysis.superEffectiveAgainst.isEmpty()) {
            graphics.method_51433(font, "  " + class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.coverage.none").getString(), x, y, 0x888888, false);
            y += 10;
        } else {
            String hitsPrefix = "  " + class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.coverage.hits_se").getString() + " ";
            y = renderColoredTypeList(graphics, font, x, y, hitsPrefix, analysis.superEffectiveAgainst, 260);
        }
        
        // Coverage gaps with icons
        if (!analysis.missingCoverage.isEmpty()) {
            // The missing-coverage list is drawn only when non-empty, so a fully covered team
            // shows no gap line.
            String missPrefix = "  " + class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.coverage.missing").getString() + " ";
            y = renderColoredTypeList(graphics, font, x, y, missPrefix, analysis.missingCoverage, 260);
        }
        
        return y;
    }
    
    /**
     * Draws one row per shared weakness in the map's iteration order and highlights the row under
     * the mouse. It records each row's rectangle in weaknessEntries for the tooltip pass, so it
     * must run after that list is cleared in the same frame.
     */
    private int renderWeaknesses(class_332 graphics, class_327 font, int x, int y, int mouseX, int mouseY) {
        String weaknessTitle = class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.weaknesses.title").getString();
        String hoverHint = class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.weaknesses.hover").getString();
        
        // Section icon and title
        graphics.method_51433(font, "◆ " + weaknessTitle, x, y, WEAKNESS_COLOR, true);
        // Draw hover hint on the same line
        graphics.method_51433(font, " " + hoverHint, x + font.method_1727("◆ " + weaknessTitle), y, 0x666666, false);
        y += 12;
        
        if (analysis.sharedWeaknesses.isEmpty()) {
            graphics.method_51433(font, "  " + class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.weaknesses.none").getString(), x, y, 0x888888, false);
            y += 10;
        } else {
            for (Map.Entry<String, Integer> entry : analysis.sharedWeaknesses.entrySet()) {
                String type = entry.getKey();
                int count = entry.getValue();
                ElementalType elementalType = getElementalTypeFromName(type);
                int typeColor = getTypeColor(type);
                String formattedType = formatTypeName(type);
                
                String weakLabel = class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.weaknesses.weak_label").getString();                
                // Calculate the full line width for hover detection
                String prefix = "  ▸ ";
                // With count 3 the suffix reads " (3 " + weakLabel + ")".
                String countText = " (" + count + " " + weakLabel + ")";
                int iconWidth = (elementalType != null) ? TYPE_ICON_RENDER_SIZE + TYPE_ICON_GAP : 0;
                // Must mirror the drawing below: prefix, optional icon plus gap, name, suffix. The
                // highlight box and the stored hover rectangle both add 4 px to this width.
                int lineWidth = font.method_1727(prefix) + iconWidth + font.method_1727(formattedType) + font.method_1727(countText);
                
                // Hover box spans from y-1 to y+9 and 4 px past the text, matching the rectangle
                // stored for the tooltip below. Rows clipped by the scroll area take no hover.
                boolean inScrollArea = mouseY >= panelY + 24 && mouseY < panelY + PANEL_HEIGHT - 18;
                // The y passed in already includes the scroll shift, so this compares screen
                // coordinates directly.
                boolean isHovered = inScrollArea && mouseX >= x && mouseX < x + lineWidth + 4 && 
                                   mouseY >= y - 1 && mouseY < y + 9;
                
                if (isHovered) {
                    // Draw subtle background and border for hovered weakness
                    int bgColor = 0x40000000;
                    // The type color is lightened 30 percent toward white and its alpha forced to
                    // 0x80; the four 1 px edges lie inside the filled box from y - 1 to y + 9.
                    int borderColor = mixColors(typeColor, 0xFFFFFFFF, 0.3f);
                    borderColor = 0x80000000 | (borderColor & 0x00FFFFFF);
                    graphics.method_25294(x, y - 1, x + lineWidth + 4, y + 9, bgColor);
                    graphics.method_25294(x, y - 1, x + lineWidth + 4, y, borderColor); // Top
                    graphics.method_25294(x, y + 8, x + lineWidth + 4, y + 9, borderColor); // Bottom
                    graphics.method_25294(x, y - 1, x + 1, y + 9, borderColor); // Left
                    graphics.method_25294(x + lineWidth + 3, y - 1, x + lineWidth + 4, y + 9, borderColor); // Right
                }
                
                // Draw the text
                graphics.method_51433(font, prefix, x, y, 0xAAAAAA, false);
                int currentX = x + font.method_1727(prefix);
                
                if (elementalType != null) {
                    renderTypeIcon(graphics, currentX, y, elementalType);
                    currentX += TYPE_ICON_RENDER_SIZE + TYPE_ICON_GAP;
                }
                // The hovered row applies the same 30 percent lightening to the type name.
                int displayTypeColor = isHovered ? mixColors(typeColor, 0xFFFFFFFF, 0.3f) : typeColor;
                graphics.method_51433(font, formattedType, currentX, y, displayTypeColor, false);
                currentX += font.method_1727(formattedType);
                
                // Weakness count colored by severity
                int severityColor = (count >= 4) ? 0xFFFF4444 : (count >= 3) ? 0xFFFF8844 : 0xFFFFCC44;
                // Counts of 4 or more are red, exactly 3 orange, and anything lower, such as 2,
                // yellow.
                graphics.method_51433(font, countText, currentX, y, severityColor, false);
                
                // Store entry for tooltip
                List<String> pokemonNames = analysis.weaknessPokemonNames.get(type);
                // A row is recorded only when the analysis has a name list for the type and the
                // mouse is inside the scroll area; otherwise no tooltip can appear for that row.
                if (pokemonNames != null && inScrollArea) {
                    // Stored height 10 starts at y - 1, the top of the highlight box.
                    weaknessEntries.add(new WeaknessEntry(x, y - 1, lineWidth + 4, 10, type, pokemonNames));
                }
                y += 10;
            }
        }
        return y;
    }
    
    /**
     * Renders tooltips for hovered weaknesses. Called at the end of render() to ensure it's on top of all content.
     */
    private void renderWeaknessTooltip(class_332 graphics, class_327 font, int mouseX, int mouseY) {
        // Find the weakness entry under the mouse
        for (WeaknessEntry entry : weaknessEntries) {
            // Bounds are compared inclusively here, so the column at entry.x + entry.width and the
            // row at entry.y + entry.height also count as inside.
            if (mouseX >= entry.x && mouseX <= entry.x + entry.width &&
                mouseY >= entry.y && mouseY <= entry.y + entry.height) {
                
                WeaknessTooltipLayout layout = getWeaknessTooltipLayout(font, entry);
                List<String> tooltipLines = layout.lines;
                int tooltipWidth = layout.width;
                int tooltipHeight = layout.height;
                
                // Position tooltip near mouse, but ensure it stays on screen
                int tooltipX = mouseX + 12;
                // Placed 12 px right of the cursor and 5 px above it.
                int tooltipY = mouseY - 5;
                
                // Keep tooltip on screen
                if (tooltipX + tooltipWidth > this.field_22789) {
                    // Flips to the left of the cursor when it would pass the right edge. On a 400
                    // px screen, a 90 px tooltip at mouseX 350 moves from 362 to 350 - 90 - 5 =
                    // 255.
                    tooltipX = mouseX - tooltipWidth - 5;
                }
                if (tooltipY + tooltipHeight > this.field_22790) {
                    // Bottom overflow is clamped to the screen edge rather than flipped.
                    tooltipY = this.field_22790 - tooltipHeight;
                }
                
                // Use pose stack to render in front of the other content
                graphics.method_51448().method_22903();
                graphics.method_51448().method_46416(0, 0, 400); // Move forward in Z to render above everything
                
                // Draw tooltip background with weakness-colored border
                drawRoundedTooltip(graphics, tooltipX, tooltipY, tooltipWidth, tooltipHeight, 
                    WEAKNESS_COLOR);
                
                // Draw tooltip text
                int textY = tooltipY + 5;
                // Only the first line, the title, gets the weakness color and a shadow; the name
                // lines use light gray.
                boolean first = true;
                for (String line : tooltipLines) {
                    int color = first ? WEAKNESS_COLOR : 0xCCCCCC;
                    graphics.method_51433(font, line, tooltipX + 6, textY, color, first);
                    textY += 10;
                    first = false;
                }
                
                // Pops the matrix pushed above, so the Z shift does not carry into later drawing.
                graphics.method_51448().method_22909();
                // The first matching row wins, and entries are in drawing order.
                break; // Only show one tooltip at a time
            }
        }
    }

    private WeaknessTooltipLayout getWeaknessTooltipLayout(class_327 font, WeaknessEntry entry) {
        // The key joins the type and the names, for example "fire|A,B", so two lists with the same
        // joined text share one layout. Entries are only ever added, so the cache grows by one
        // entry per distinct key for the life of this screen.
        String cacheKey = entry.type + "|" + String.join(",", entry.pokemonNames);
        WeaknessTooltipLayout cached = weaknessTooltipCache.get(cacheKey);
        if (cached != null) {
            return cached;
        }

        List<String> tooltipLines = new ArrayList<>();
        String tooltipTitle = class_2561.method_43469("screen.cobblemon_party_extras.team_analyzer.weaknesses.tooltip.title", formatTypeName(entry.type)).getString();
        tooltipLines.add(tooltipTitle);
        for (String name : entry.pokemonNames) {
            tooltipLines.add("  • " + name);
        }

        int tooltipWidth = 0;
        for (String line : tooltipLines) {
            int lineWidth = font.method_1727(line);
            if (lineWidth > tooltipWidth) {
                tooltipWidth = lineWidth;
            }
        }
        // Adds 16 px to the widest line; text is drawn starting at tooltipX + 6.
        tooltipWidth += 16;
        // 10 px per line plus 10. For example, a title and two names give 3 * 10 + 10 = 40, and
        // text starts 5 px below the top.
        int tooltipHeight = tooltipLines.size() * 10 + 10;

        WeaknessTooltipLayout layout = new WeaknessTooltipLayout(tooltipLines, tooltipWidth, tooltipHeight);
        weaknessTooltipCache.put(cacheKey, layout);
        return layout;
    }
    
    /**
     * Draws a rounded tooltip with gradient border.
     */
    private void drawRoundedTooltip(class_332 graphics, int x, int y, int width, int height, int borderColor) {
        // Same construction as drawRoundedPanel, with radius 3 and a 1 px border.
        int r = 3; // Radius
        int bgColor = 0xF0101828; // Dark background with slight transparency
        // Darkening WEAKNESS_COLOR by 0.6 gives 0xFF993333.
        int borderEnd = darkenColor(borderColor, 0.6f);
        
        // Draw background
        graphics.method_25294(x + r, y + r, x + width - r, y + height - r, bgColor);
        graphics.method_25294(x + r, y + 1, x + width - r, y + r, bgColor);
        graphics.method_25294(x + r, y + height - r, x + width - r, y + height - 1, bgColor);
        graphics.method_25294(x + 1, y + r, x + r, y + height - r, bgColor);
        graphics.method_25294(x + width - r, y + r, x + width - 1, y + height - r, bgColor);
        
        // Round corners of background
        graphics.method_25294(x + 2, y + 2, x + r, y + r, bgColor);
        graphics.method_25294(x + width - r, y + 2, x + width - 2, y + r, bgColor);
        graphics.method_25294(x + 2, y + height - r, x + r, y + height - 2, bgColor);
        graphics.method_25294(x + width - r, y + height - r, x + width - 2, y + height - 2, bgColor);
        
        // Draw gradient border
        graphics.method_25296(x + r, y, x + width - r, y + 1, borderColor, borderEnd);
        graphics.method_25296(x + r, y + height - 1, x + width - r, y + height, borderEnd, borderColor);
        graphics.method_25296(x, y + r, x + 1, y + height - r, borderColor, borderEnd);
        graphics.method_25296(x + width - 1, y + r, x + width, y + height - r, borderEnd, borderColor);
        
        // Round the border corners
        graphics.method_25294(x + 1, y + 2, x + 2, y + r, borderColor);
        // Only the top-left corner takes borderColor; the other three corners use borderEnd.
        graphics.method_25294(x + 2, y + 1, x + r, y + 2, borderColor);
        graphics.method_25294(x + width - 2, y + 2, x + width - 1, y + r, borderEnd);
        graphics.method_25294(x + width - r, y + 1, x + width - 2, y + 2, borderEnd);
        graphics.method_25294(x + 1, y + height - r, x + 2, y + height - 2, borderEnd);
        graphics.method_25294(x + 2, y + height - 2, x + r, y + height - 1, borderEnd);
        graphics.method_25294(x + width - 2, y + height - r, x + width - 1, y + height - 2, borderEnd);
        graphics.method_25294(x + width - r, y + height - 2, x + width - 2, y + height - 1, borderEnd);
    }
    
    /**
     * Darkens a color by a factor (0-1).
     */
    private static int darkenColor(int color, float factor) {
        // Alpha is copied unchanged. Each RGB channel is scaled and truncated toward zero but not
        // clamped, so factor must stay within 0..1 to keep each channel in one byte.
        int a = (color >> 24) & 0xFF;
        int r = (int)(((color >> 16) & 0xFF) * factor);
        int g = (int)(((color >> 8) & 0xFF) * factor);
        int b = (int)((color & 0xFF) * factor);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
    
    /**
     * Immunities are listed first. The "none" line appears only when both immunities and
     * resistances are empty, and resistances are listed from the map's key set, so their stored
     * counts are not shown.
     */
    private int renderResistances(class_332 graphics, class_327 font, int x, int y) {
        // Section icon and title
        String title = "◆ " + class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.resistances.title").getString();
        graphics.method_51433(font, title, x, y, RESISTANCE_COLOR, true);
        y += 12;
        
        // Team immunities first with icons
        if (!analysis.teamImmunities.isEmpty()) {
            String immunePrefix = "  " + class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.resistances.immune").getString() + " ";
            y = renderColoredTypeList(graphics, font, x, y, immunePrefix, analysis.teamImmunities, 260);
        }
        
        if (analysis.sharedResistances.isEmpty() && analysis.teamImmunities.isEmpty()) {
            graphics.method_51433(font, "  " + class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.resistances.none").getString(), x, y, 0x888888, false);
            y += 10;
        } else if (!analysis.sharedResistances.isEmpty()) {
            String resistPrefix = "  " + class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.resistances.resist").getString() + " ";
            y = renderColoredTypeList(graphics, font, x, y, resistPrefix, analysis.sharedResistances.keySet(), 260);
        }
        
        return y;
    }
    
    private int renderSuggestions(class_332 graphics, class_327 font, int x, int y) {
        // Section icon and title
        String title = "◆ " + class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.suggestions.title").getString();
        graphics.method_51433(font, title, x, y, SUGGESTION_COLOR, true);
        y += 12;
        
        // An empty suggestion list shows a single green balanced message.
        if (analysis.suggestions.isEmpty()) {
            graphics.method_51433(font, "  ✓ " + class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.suggestions.balanced").getString(), x, y, 0x88FF88, false);
            y += 10;
        } else {
            for (String suggestion : analysis.suggestions) {
                // Wrapping is measured on the plain text before icons are inserted, so a line that
                // contains type names draws 11 px wider than measured for each icon.
                List<String> lines = wrapText("  • " + suggestion, 260, font);
                for (String line : lines) {
                    // Parse line for type names and replace with colored versions
                    y = renderColoredSuggestionLine(graphics, font, x, y, line);
                }
            }
        }
        return y;
    }
    
    /**
     * Renders a suggestion line with colored type names
     */
    private int renderColoredSuggestionLine(class_332 graphics, class_327 font, int x, int y, String line) {
        // Repeatedly finds the earliest display name of any of the 18 type ids in the rest of the
        // line, then draws the gray text before it, the icon and the colored name, and continues
        // after the match. For "Add a Fire type", with Fire as the display name, it draws "Add a
        // ", the icon, "Fire" in the type color, then " type" in gray.
        int currentX = x;
        int baseColor = 0xCCCCCC;
        
        // Find and replace type names in the line
        String remaining = line;
        while (!remaining.isEmpty()) {
            // Find the earliest type name in the remaining string
            int earliestIndex = -1;
            String foundTypeId = null;
            String foundTypeName = null;
            
            // Uses case-sensitive substring search, so a display name inside a longer word also
            // matches. When two names start at the same index, the one earlier in POKEMON_TYPE_IDS
            // wins, because only a strictly smaller index replaces the current pick.
            for (String typeId : POKEMON_TYPE_IDS) {
                // formatTypeName runs for all 18 ids on every pass of the while loop.
                String typeName = formatTypeName(typeId);
                int index = remaining.indexOf(typeName);
                if (index != -1 && (earliestIndex == -1 || index < earliestIndex)) {
                    earliestIndex = index;
                    foundTypeId = typeId;
                    foundTypeName = typeName;
                }
            }
            
            if (earliestIndex == -1) {
                // No more types found, draw the rest
                graphics.method_51433(font, remaining, currentX, y, baseColor, false);
                break;
            }
            
            // Draw text before the type
            if (earliestIndex > 0) {
                String before = remaining.substring(0, earliestIndex);
                graphics.method_51433(font, before, currentX, y, baseColor, false);
                currentX += font.method_1727(before);
            }
            
            // Draw icon
            ElementalType elementalType = getElementalTypeFromName(foundTypeId);
            if (elementalType != null) {
                renderTypeIcon(graphics, currentX, y, elementalType);
                currentX += TYPE_ICON_RENDER_SIZE + TYPE_ICON_GAP;
            }
            
            // Draw type name with color
            int typeColor = getTypeColor(foundTypeId);
            graphics.method_51433(font, foundTypeName, currentX, y, typeColor, false);
            currentX += font.method_1727(foundTypeName);
            
            // Move past this type
            remaining = remaining.substring(earliestIndex + foundTypeName.length());
        }
        
        // Always one 10 px row, since the caller already wrapped the line.
        return y + 10;
    }
    
    /**
     * Mixes two ARGB colors by a ratio (0-1).
     */
    private static int mixColors(int color1, int color2, float ratio) {
        // Each channel, alpha included, is interpolated separately and truncated; ratio 0 gives
        // the channels of color1 and ratio 1 gives those of color2.
        int a1 = (color1 >> 24) & 0xFF;
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;
        
        int a2 = (color2 >> 24) & 0xFF;
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;
        
        int a = (int)(a1 * (1 - ratio) + a2 * ratio);
        int r = (int)(r1 * (1 - ratio) + r2 * ratio);
        int g = (int)(g1 * (1 - ratio) + g2 * ratio);
        int b = (int)(b1 * (1 - ratio) + b2 * ratio);
        
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
    
    private String formatTypeName(String type) {
        // Null and empty input are returned unchanged, which also keeps the substring call below
        // from throwing on an empty string.
        if (type == null || type.isEmpty()) return type;
        
        // Try to get the actual translated name from Cobblemon
        ElementalType elementalType = getElementalTypeFromName(type);
        if (elementalType != null) {
            try {
                // The display name is fetched by reflection, then getString is called on whatever
                // that returns. Any exception, such as a missing method or a null result from the
                // first call, falls through to capitalization; for example, an unknown id "cosmic"
                // becomes "Cosmic".
                Object displayNameComponent = elementalType.getClass().getMethod("getDisplayName").invoke(elementalType);
                Object result = displayNameComponent.getClass().getMethod("getString").invoke(displayNameComponent);
                if (result != null) {
                    return result.toString();
                }
            } catch (Exception e) {
                // Fall back to simple capitalization
            }
        }
        
        // Fall back to simple capitalization
        return type.substring(0, 1).toUpperCase() + type.substring(1).toLowerCase();
    }
    
    /**
     * Gets the ElementalType object for a given type name string.
     * Used to call getDisplayName() and getHue() methods.
     */
    private ElementalType getElementalTypeFromName(String typeName) {
        if (typeName == null) return null;
        
        // Use the ElementalTypes singleton to get the actual type
        return switch (typeName.toLowerCase()) {
            // The name is lowercased before matching, so "Fire" and "FIRE" resolve the same way.
            // Unrecognized names yield null, which callers treat as no icon and a gray color.
            case "normal" -> ElementalTypes.INSTANCE.getNORMAL();
            case "fire" -> ElementalTypes.INSTANCE.getFIRE();
            case "water" -> ElementalTypes.INSTANCE.getWATER();
            case "electric" -> ElementalTypes.INSTANCE.getELECTRIC();
            case "grass" -> ElementalTypes.INSTANCE.getGRASS();
            case "ice" -> ElementalTypes.INSTANCE.getICE();
            case "fighting" -> ElementalTypes.INSTANCE.getFIGHTING();
            case "poison" -> ElementalTypes.INSTANCE.getPOISON();
            case "ground" -> ElementalTypes.INSTANCE.getGROUND();
            case "flying" -> ElementalTypes.INSTANCE.getFLYING();
            case "psychic" -> ElementalTypes.INSTANCE.getPSYCHIC();
            case "bug" -> ElementalTypes.INSTANCE.getBUG();
            case "rock" -> ElementalTypes.INSTANCE.getROCK();
            case "ghost" -> ElementalTypes.INSTANCE.getGHOST();
            case "dragon" -> ElementalTypes.INSTANCE.getDRAGON();
            case "dark" -> ElementalTypes.INSTANCE.getDARK();
            case "steel" -> ElementalTypes.INSTANCE.getSTEEL();
            case "fairy" -> ElementalTypes.INSTANCE.getFAIRY();
            default -> null;
        };
    }
    
    private List<String> wrapText(String text, int maxWidth, class_327 font) {
        List<String> lines = new ArrayList<>();
        if (text == null || text.isEmpty()) return lines;
        
        // Splits on single spaces and greedily fills each line up to maxWidth measured in pixels;
        // continuation lines start with four spaces, and null or empty text gives an empty list.
        String[] words = text.split(" ");
        StringBuilder currentLine = new StringBuilder();
        
        for (String word : words) {
            String testLine = currentLine.length() > 0 ? currentLine + " " + word : word;
            // A word is never split: when the current line is empty, the word is added even if it
            // alone exceeds maxWidth.
            if (font.method_1727(testLine) > maxWidth && currentLine.length() > 0) {
                // The filled line is flushed before the word that overflowed it; the four-space
                // indent then counts toward the next line's measured width.
                lines.add(currentLine.toString());
                // Add indent for continuation lines
                currentLine = new StringBuilder("    " + word);
            } else {
                if (currentLine.length() > 0) {
                    currentLine.append(" ");
                }
                currentLine.append(word);
            }
        }
        
        // The last partial line is flushed after the loop.
        if (currentLine.length() > 0) {
            lines.add(currentLine.toString());
        }
        
        return lines;
    }
    
    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each unit of scrollY moves the content 12 px; positive scrollY lowers scrollOffset. The
        // result is clamped to 0..maxScroll, and the event is always reported as handled.
        scrollOffset = (int) Math.max(0, Math.min(maxScroll, scrollOffset - scrollY * 12));
        return true;
    }
    
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Clicks outside the panel close the screen. The comparisons are strict, so clicks on the
        // panel's edge pixels count as inside and go to the base class.
        if (mouseX < panelX || mouseX > panelX + PANEL_WIDTH || 
            mouseY < panelY || mouseY > panelY + PANEL_HEIGHT) {
            method_25419();
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape closes the screen through method_25419 before the base class sees the key.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25419() {
        // Makes parentScreen current again on the client instance returned by
        // class_310.method_1551().
        class_310.method_1551().method_1507(parentScreen);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Left empty because render draws its own 0xA0000000 full-screen dim before anything else.
     */
    @Override
    public void method_25420(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Custom background is drawn in render
    }
}
