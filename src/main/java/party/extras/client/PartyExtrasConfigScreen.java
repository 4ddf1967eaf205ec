/*
 * Builds a settings screen that edits the shared PartyExtrasConfig object in place and writes it
 * out through PartyExtrasConfig.save() when the Done button is pressed or the screen closes.
 * method_25426 computes the panel geometry into fields that the draw helpers, the preview and
 * rebuildOptionsList all read, so those fields must be set before the list is rebuilt. The list
 * holds section headers, on/off toggles, one enum cycler and, for each custom color, four rows
 * that share one ColorControlModel whose hex box and ARGB sliders are kept in step. Each frame
 * draws the decorated panel, a preview recomputed from the config, the list and then tooltips on
 * top.
 */
package party.extras.client;

import com.cobblemon.mod.common.api.types.ElementalTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4265;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_6379;

import org.jetbrains.annotations.Nullable;

import party.extras.config.PartyExtrasConfig;

/**
 * Screen holding the layout fields, the animation clock and the options list; the parent screen is
 * switched back to when method_25419 runs.
 */
public class PartyExtrasConfigScreen extends class_437 {
    // Style constants
    private static final int PANEL_BG = color(18, 26, 18, 255);
    /**
     * Palette built with color(r, g, b, a), all fully opaque; for example PANEL_BG packs to
     * 0xFF121A12 and BORDER_COLOR (70, 110, 60) to 0xFF466E3C.
     */
    private static final int HEADER_BG = color(28, 40, 26, 255);
    private static final int SECTION_BG = color(24, 36, 24, 255);
    private static final int BORDER_COLOR = color(70, 110, 60, 255);
    private static final int BORDER_HIGHLIGHT = color(120, 170, 80, 255);
    private static final int ACCENT = color(180, 210, 90, 255);
    private static final int ACCENT_YELLOW = color(220, 210, 120, 255);
    private static final int TEXT_PRIMARY = color(230, 240, 220, 255);
    private static final int TEXT_DIM = color(120, 140, 110, 255);
    private static final int SECTION_HEADER = color(200, 230, 150, 255);
    private static final int COLOR_ON = color(150, 210, 110, 255);
    private static final int COLOR_OFF = color(190, 110, 110, 255);
    private static final int PREVIEW_BG = color(18, 28, 20, 255);
    private static final int PREVIEW_BORDER = color(80, 120, 70, 255);
    private static final int PREVIEW_HEADER = color(140, 190, 90, 255);

    // ARGB value constants for default colors
    private static final int ABILITY_COLOR = 0xFF55AAFF;
    /**
     * Built-in text colors used by the preview when a category's coloring is on but its custom
     * color is off, written directly as ARGB with 0xFF alpha in the top byte.
     */
    private static final int HIDDEN_ABILITY_COLOR = 0xFFDD88FF;
    private static final int NATURE_COLOR = 0xFFFFFF00;
    private static final int OT_COLOR = 0xFF55FF55;
    private static final int DEX_NUMBER_COLOR = 0xFF55FFFF;

    // Packs RGBA components into an ARGB int
    private static int color(int r, int g, int b, int a) {
        // Components are shifted without masking, so each must stay within 0 to 255 or it spills
        // into the neighbouring channel; color(120, 140, 110, 255) gives 0xFF788C6E.
        return a << 24 | r << 16 | g << 8 | b;
    }

    /**
     * Returns its argument unchanged, so the preview's computed colors reach the text draw calls
     * bit for bit.
     */
    private static int toArgb(int color) {
        return color;
    }

    /**
     * Screen passed in by the caller; method_25419 switches back to it after saving.
     */
    private final class_437 parent;
    /**
     * Rebuilt by rebuildOptionsList; the old instance is removed as a child before its replacement
     * is added.
     */
    private StyledOptionsList optionsList;
    /**
     * Carries the list's scroll position across rebuilds: read from the old list before it is
     * removed and applied to the new one after all entries exist.
     */
    private double savedScrollAmount = 0;
    /**
     * Emptied at the start of each rebuildOptionsList call.
     */
    private final List<class_342> registeredHexBoxes = new ArrayList<>();

    /**
     * Panel geometry, recomputed on every method_25426 call and read by the draw helpers, the list
     * layout and the tooltip pass.
     */
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    /**
     * previewTop depends on panelY and panelHeight, so it is assigned after them in method_25426.
     */
    private int previewTop;
    private int previewHeight;

    /**
     * Zero means the screen has not been laid out yet; the first method_25426 call stamps the
     * wall-clock time here.
     */
    private long openTime = 0;
    /**
     * Fraction from 0 to 1 of the opening animation, recomputed every render; corner sparkles wait
     * until it reaches 1.
     */
    private float animationProgress = 0f;

    public PartyExtrasConfigScreen(class_437 parent) {
        // The screen title is the translated key; drawHeader renders it with a one-pixel shadow.
        super(class_2561.method_43471("screen.cobblemon_party_extras.config.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Stamped only once, so running method_25426 again re-lays out the screen without
        // restarting the pulse and sparkle timing.
        if (openTime == 0) {
            openTime = System.currentTimeMillis();
        }

        // Example on a 427 by 240 screen: panelWidth = min(360, 387) = 360, panelHeight = min(220,
        // 600) = 220, panelX = (427 - 360) / 2 = 33, panelY = max(10, 10) = 10; the max keeps at
        // least a 10 pixel top margin.
        this.panelWidth = Math.min(360, this.field_22789 - 40);
        this.panelHeight = Math.min(this.field_22790 - 20, 600);
        this.panelX = (this.field_22789 - this.panelWidth) / 2;
        this.panelY = Math.max(10, (this.field_22790 - this.panelHeight) / 2);

        // Preview panel
        this.previewHeight = 56;
        // The preview sits above the 45 pixel footer with an 8 pixel gap; with panelY 10 and
        // panelHeight 220 it starts at 10 + 220 - 45 - 56 - 8 = 121 and ends at 177, while the
        // footer begins at 185.
        this.previewTop = this.panelY + this.panelHeight - 45 - this.previewHeight - 8;

        // Must run after previewTop is set, because the list's bottom edge is derived from it.
        rebuildOptionsList();

        int buttonWidth = 120;
        // Done button, 120 wide, centred in the footer 32 pixels above the panel bottom: on the
        // example screen x = 33 + 120 = 153 and y = 198.
        this.method_37063(new PartyExtrasStyledButton(
                this.panelX + (this.panelWidth - buttonWidth) / 2, this.panelY + this.panelHeight - 32,
                buttonWidth, 20, class_5244.field_24334, button -> {
            // Saves, then closes through method_25419, which saves once more before switching back
            // to the parent.
            PartyExtrasConfig.save();
            method_25419();
        }, true));
    }

    private void rebuildOptionsList() {
        // On a rebuild the current scroll offset is kept before the old list is discarded as a
        // child.
        if (optionsList != null) {
            savedScrollAmount = optionsList.method_25341();
            method_37066(optionsList);
        }

        registeredHexBoxes.clear();

        // The list spans from just below the header (which ends near panelY + 38) to 6 pixels
        // above the preview; on the example screen that is y 48 to 115, x 43, width 340, with 22
        // pixel rows.
        int listTop = panelY + 38;
        int listBottom = previewTop - 6;
        int listLeft = panelX + 10;
        int listWidth = panelWidth - 20;
        optionsList = new StyledOptionsList(this.field_22787, listWidth, listBottom - listTop, listTop, 22);
        optionsList.method_46421(listLeft);

        // Every getter and setter below captures this one config object, so edits take effect
        // immediately and the preview, which reads the same object each frame, updates without any
        // copy step.
        PartyExtrasConfig config = PartyExtrasConfig.get();

        // General settings
        optionsList.addSectionHeader("screen.cobblemon_party_extras.config.section.general");

        // Each toggle stores only accessor lambdas, so its label always reflects the field's
        // current value and a click flips it through the setter.
        optionsList.addToggle("screen.cobblemon_party_extras.config.show_level_up_moves",
                "screen.cobblemon_party_extras.config.show_level_up_moves.tooltip",
                () -> config.showLevelUpMoves, val -> config.showLevelUpMoves = val);

        optionsList.addToggle("screen.cobblemon_party_extras.config.show_egg_moves",
                "screen.cobblemon_party_extras.config.show_egg_moves.tooltip",
                () -> config.showEggMoves, val -> config.showEggMoves = val);

        optionsList.addToggle("screen.cobblemon_party_extras.config.show_tm_moves",
                "screen.cobblemon_party_extras.config.show_tm_moves.tooltip",
                () -> config.showTMMoves, val -> config.showTMMoves = val);

        optionsList.addToggle("screen.cobblemon_party_extras.config.show_party_type_icons",
                "screen.cobblemon_party_extras.config.show_party_type_icons.tooltip",
                () -> config.showPartyTypeIcons, val -> config.showPartyTypeIcons = val);

        optionsList.addToggle("screen.cobblemon_party_extras.config.show_base_stats",
                "screen.cobblemon_party_extras.config.show_base_stats.tooltip",
                () -> config.showBaseStats, val -> config.showBaseStats = val);

        optionsList.addToggle("screen.cobblemon_party_extras.config.show_ivs",
                "screen.cobblemon_party_extras.config.show_ivs.tooltip",
                () -> config.showIVs, val -> config.showIVs = val);

        optionsList.addToggle("screen.cobblemon_party_extras.config.show_weakness_icons",
                "screen.cobblemon_party_extras.config.show_weakness_icons.tooltip",
                () -> config.showWeaknessIcons, val -> config.showWeaknessIcons = val);

        optionsList.addToggle("screen.cobblemon_party_extras.config.show_mega_icon",
                "screen.cobblemon_party_extras.config.show_mega_icon.tooltip",
                () -> config.showMegaIcon, val -> config.showMegaIcon = val);

        optionsList.addToggle("screen.cobblemon_party_extras.config.show_egg_group_happiness",
                "screen.cobblemon_party_extras.config.show_egg_group_happiness.tooltip",
                () -> config.showEggGroupAndHappiness, val -> config.showEggGroupAndHappiness = val);

        // Stats display mode as a cycling button
        optionsList.addCyclingButton("screen.cobblemon_party_extras.config.stats_display_mode",
                "screen.cobblemon_party_extras.config.stats_display_mode.tooltip",
                () -> config.statsDisplayMode,
                val -> config.statsDisplayMode = val,
                PartyExtrasConfig.StatsDisplayMode.class);

        // Text coloring section
        optionsList.addSectionHeader("screen.cobblemon_party_extras.config.section.text_coloring");

        // These flags choose whether each preview line is colored at all; when one is off that
        // line falls back to TEXT_PRIMARY regardless of the custom color settings.
        optionsList.addToggle("screen.cobblemon_party_extras.config.color_ability_text",
                "screen.cobblemon_party_extras.config.color_ability_text.tooltip",
                () -> config.colorAbilityText, val -> config.colorAbilityText = val);

        optionsList.addToggle("screen.cobblemon_party_extras.config.color_nature_text",
                "screen.cobblemon_party_extras.config.color_nature_text.tooltip",
                () -> config.colorNatureText, val -> config.colorNatureText = val);

        optionsList.addToggle("screen.cobblemon_party_extras.config.color_ot_text",
                "screen.cobblemon_party_extras.config.color_ot_text.tooltip",
                () -> config.colorOTText, val -> config.colorOTText = val);

        optionsList.addToggle("screen.cobblemon_party_extras.config.color_species_text",
                "screen.cobblemon_party_extras.config.color_species_text.tooltip",
                () -> config.colorSpeciesText, val -> config.colorSpeciesText = val);

        optionsList.addToggle("screen.cobblemon_party_extras.config.color_dex_text",
                "screen.cobblemon_party_extras.config.color_dex_text.tooltip",
                () -> config.colorDexNumberText, val -> config.colorDexNumberText = val);

        optionsList.addToggle("screen.cobblemon_party_extras.config.color_type_text",
                "screen.cobblemon_party_extras.config.color_type_text.tooltip",
                () -> config.colorTypeText, val -> config.colorTypeText = val);

        // Custom colors section
        optionsList.addSectionHeader("screen.cobblemon_party_extras.config.section.custom_colors");

        // Color controls
        List<ColorControlState> colorControls = List.of(
                new ColorControlState("screen.cobblemon_party_extras.config.color.ability",
                        "screen.cobblemon_party_extras.config.color.ability.tooltip",
                        () -> config.useCustomAbilityColors, val -> config.useCustomAbilityColors = val,
                        () -> config.abilityTextColor, val -> config.abilityTextColor = val),
                new ColorControlState("screen.cobblemon_party_extras.config.color.hidden_ability",
                        "screen.cobblemon_party_extras.config.color.hidden_ability.tooltip",
                        () -> config.useCustomAbilityColors, val -> config.useCustomAbilityColors = val,
                        () -> config.hiddenAbilityTextColor, val -> config.hiddenAbilityTextColor = val),
                new ColorControlState("screen.cobblemon_party_extras.config.color.nature",
                        "screen.cobblemon_party_extras.config.color.nature.tooltip",
                        () -> config.useCustomNatureColor, val -> config.useCustomNatureColor = val,
                        () -> config.natureTextColor, val -> config.natureTextColor = val),
                new ColorControlState("screen.cobblemon_party_extras.config.color.ot",
                        "screen.cobblemon_party_extras.config.color.ot.tooltip",
                        () -> config.useCustomOTColor, val -> config.useCustomOTColor = val,
                        () -> config.otTextColor, val -> config.otTextColor = val),
                new ColorControlState("screen.cobblemon_party_extras.config.color.species",
                        "screen.cobblemon_party_extras.config.color.species.tooltip",
                        () -> config.useCustomSpeciesColor, val -> config.useCustomSpeciesColor = val,
                        () -> config.speciesTextColor, val -> config.speciesTextColor = val),
                new ColorControlState("screen.cobblemon_party_extras.config.color.dex",
                        "screen.cobblemon_party_extras.config.color.dex.tooltip",
                        () -> config.useCustomDexNumberColor, val -> config.useCustomDexNumberColor = val,
                        () -> config.dexNumberTextColor, val -> config.dexNumberTextColor = val),
                new ColorControlState("screen.cobblemon_party_extras.config.color.type",
                        "screen.cobblemon_party_extras.config.color.type.tooltip",
                        () -> config.useCustomTypeTextColor, val -> config.useCustomTypeTextColor = val,
                        () -> config.typeTextColor, val -> config.typeTextColor = val)
        );

        // Each state becomes four list rows sharing one model; the ability and hidden-ability
        // controls both read and write useCustomAbilityColors, so toggling either switches both.
        for (ColorControlState state : colorControls) {
            optionsList.addColorControl(
                    state.nameKey,
                    state.tooltipKey,
                    state.customGetter,
                    state.customSetter,
                    state.colorGetter,
                    state.colorSetter
            );
        }

        // The list is added as a child first, and the saved scroll is applied only after every
        // entry is present so the full content height exists when the offset is set.
        method_25429(optionsList);
        optionsList.method_25307(savedScrollAmount);
    }

    /**
     * Plain holder bundling the translation keys and the four accessors for one color control, so
     * the color rows can be declared as data and added in one loop.
     */
    private static final class ColorControlState {
        private final String nameKey;
        private final String tooltipKey;
        private final BooleanSupplier customGetter;
        private final BooleanConsumer customSetter;
        private final IntSupplier colorGetter;
        private final IntConsumer colorSetter;

        private ColorControlState(String nameKey, String tooltipKey,
                                  BooleanSupplier customGetter, BooleanConsumer customSetter,
                                  IntSupplier colorGetter, IntConsumer colorSetter) {
            this.nameKey = nameKey;
            this.tooltipKey = tooltipKey;
            this.customGetter = customGetter;
            this.customSetter = customSetter;
            this.colorGetter = colorGetter;
            this.colorSetter = colorSetter;
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Elapsed seconds since first layout drive every animation: header pulse, preview border
        // and sparkles all take timeSinceOpen.
        long currentTime = System.currentTimeMillis();
        float timeSinceOpen = (currentTime - openTime) / 1000f;
        // Ramps from 0 to 1 in a third of a second: 0.1 s gives 0.3, and anything past 0.333 s is
        // clamped to 1.
        animationProgress = Math.min(1f, timeSinceOpen * 3f);

        // Dark overlay
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, color(0, 0, 0, 200));

        // Vignette effect
        drawVignette(graphics);

        // Main panel with effects
        drawPanel(graphics, panelX, panelY, panelWidth, panelHeight);

        // Header
        drawHeader(graphics, panelX, panelY, panelWidth, timeSinceOpen);

        // Preview panel
        drawPreview(graphics, panelX, previewTop, panelWidth, previewHeight, timeSinceOpen);

        // Footer
        drawFooter(graphics, panelX, panelY, panelWidth, panelHeight);

        // Corner sparkles
        drawCornerSparkles(graphics, timeSinceOpen);

        // Render elements
        optionsList.method_25394(graphics, mouseX, mouseY, partialTick);

        // The superclass pass draws widgets added with method_37063, such as the Done button,
        // after the panel art and list so they sit on top.
        super.method_25394(graphics, mouseX, mouseY, partialTick);

        // Tooltips come last so nothing drawn afterwards can cover them.
        optionsList.renderTooltips(graphics, this.field_22793, mouseX, mouseY, panelX, panelY, panelWidth, panelHeight);
    }

    /**
     * Darkens all four screen corners with 80 one-pixel stripes per corner pair whose length
     * shrinks as i grows, forming triangular shading.
     */
    private void drawVignette(class_332 graphics) {
        int vignetteSize = 80;
        for (int i = 0; i < vignetteSize; i++) {
            float progress = (float) i / vignetteSize;
            // Alpha fades linearly from 60 at i = 0 to 0 at i = 79, where 60 * (1 - 0.9875) = 0.75
            // truncates to 0.
            int alphaInt = (int) (60.0 * (1.0 - progress));

            // Left
            graphics.method_25294(0, i, vignetteSize - i, i + 1, color(0, 0, 0, alphaInt));
            graphics.method_25294(i, 0, i + 1, vignetteSize - i, color(0, 0, 0, alphaInt));

            // Right
            graphics.method_25294(this.field_22789 - vignetteSize + i, i, this.field_22789, i + 1, color(0, 0, 0, alphaInt));
            graphics.method_25294(this.field_22789 - i - 1, 0, this.field_22789 - i, vignetteSize - i, color(0, 0, 0, alphaInt));

            // Bottom
            graphics.method_25294(0, this.field_22790 - i - 1, vignetteSize - i, this.field_22790 - i, color(0, 0, 0, alphaInt));
            graphics.method_25294(i, this.field_22790 - vignetteSize + i, i + 1, this.field_22790, color(0, 0, 0, alphaInt));

            // Right bottom
            graphics.method_25294(this.field_22789 - vignetteSize + i, this.field_22790 - i - 1, this.field_22789, this.field_22790 - i, color(0, 0, 0, alphaInt));
            graphics.method_25294(this.field_22789 - i - 1, this.field_22790 - vignetteSize + i, this.field_22789 - i, this.field_22790, color(0, 0, 0, alphaInt));
        }
    }

    /**
     * Draws the panel body in layers: soft shadow, vertical gradient fill, bevelled outer border,
     * inner border and four L-shaped corner marks.
     */
    private void drawPanel(class_332 graphics, int x, int y, int width, int height) {
        // Shadow with blur effect
        for (int i = 0; i < 4; i++) {
            // Four stacked rectangles grow outward by 4, 3, 2, 1 pixels with alpha 40, 32, 24, 16,
            // so overlaps make the shadow darkest next to the panel and faintest at its outer
            // edge.
            int shadowAlpha = 40 - i * 8;
            int shadowOffset = 4 - i;
            graphics.method_25294(x - shadowOffset, y - shadowOffset,
                    x + width + shadowOffset, y + height + shadowOffset,
                    color(0, 0, 0, shadowAlpha));
        }

        // Main gradient background
        for (int i = 0; i < height; i++) {
            // One row per pixel height; the fill brightens slightly downward, e.g. halfway down t
            // = 0.5 gives (47, 71, 44), and t never reaches 1 because i stops at height - 1.
            float t = (float) i / height;
            int r = (int) (45 + t * 5);
            int g = (int) (68 + t * 7);
            int b = (int) (42 + t * 4);
            graphics.method_25294(x, y + i, x + width, y + i + 1, color(r, g, b, 255));
        }

        // Outer border with glow
        graphics.method_25294(x, y, x + width, y + 1, color(140, 200, 100, 255));
        // Top edge bands go from light to darker and bottom bands from dark to darkest, giving a
        // raised bevel; each band is 1 or 2 pixels tall.
        graphics.method_25294(x, y + 1, x + width, y + 3, color(110, 170, 85, 255));
        graphics.method_25294(x, y + 3, x + width, y + 4, color(95, 140, 70, 255));
        graphics.method_25294(x, y + height - 4, x + width, y + height - 3,
                color(40, 60, 35, 255));
        graphics.method_25294(x, y + height - 3, x + width, y + height - 1,
                color(28, 42, 26, 255));
        graphics.method_25294(x, y + height - 1, x + width, y + height,
                color(18, 28, 18, 255));

        // Side borders with gradient
        for (int i = 0; i < height; i++) {
            float t = (float) i / height;
            // The left edge line fades from alpha 255 at the top to about 215 at the bottom.
            int alpha = (int) (255 - t * 40);
            graphics.method_25294(x, y + i, x + 1, y + i + 1, color(110, 170, 85, alpha));
        }
        // The left inner band is light and the right bands are dark, matching the
        // lit-from-top-left bevel of the top and bottom edges.
        graphics.method_25294(x + 1, y, x + 3, y + height, color(95, 140, 70, 255));
        graphics.method_25294(x + width - 3, y, x + width - 1, y + height,
                color(28, 42, 26, 255));
        graphics.method_25294(x + width - 1, y, x + width, y + height,
                color(18, 28, 18, 255));

        // Inner border
        graphics.method_25294(x + 3, y + 3, x + width - 3, y + 4,
                color(130, 190, 95, 200));
        // A 1 pixel inner line, light on the top and left and near black on the bottom and right,
        // sits just inside the outer border.
        graphics.method_25294(x + 3, y + 3, x + 4, y + height - 3,
                color(120, 180, 90, 200));
        graphics.method_25294(x + 4, y + height - 4, x + width - 3, y + height - 3,
                color(12, 18, 12, 255));
        graphics.method_25294(x + width - 4, y + 4, x + width - 3, y + height - 3,
                color(12, 18, 12, 255));

        // Corner decorations - L shapes

        // Top left
        graphics.method_25294(x + 5, y + 5, x + 25, y + 6,
                color(200, 230, 110, 220));
        // Each corner gets an L with 20 pixel arms in a bright color and a second 18 pixel L one
        // pixel further in at lower alpha, mirrored for the other three corners.
        graphics.method_25294(x + 5, y + 6, x + 6, y + 25,
                color(200, 230, 110, 220));
        graphics.method_25294(x + 6, y + 6, x + 24, y + 7,
                color(180, 210, 90, 160));
        graphics.method_25294(x + 6, y + 7, x + 7, y + 24,
                color(180, 210, 90, 160));

        // Top right
        graphics.method_25294(x + width - 25, y + 5, x + width - 5, y + 6,
                color(200, 230, 110, 220));
        graphics.method_25294(x + width - 6, y + 6, x + width - 5, y + 25,
                color(200, 230, 110, 220));
        graphics.method_25294(x + width - 24, y + 6, x + width - 6, y + 7,
                color(180, 210, 90, 160));
        graphics.method_25294(x + width - 7, y + 7, x + width - 6, y + 24,
                color(180, 210, 90, 160));

        // Bottom left
        graphics.method_25294(x + 5, y + height - 6, x + 25, y + height - 5,
                color(200, 230, 110, 220));
        graphics.method_25294(x + 5, y + height - 25, x + 6, y + height - 6,
                color(200, 230, 110, 220));
        graphics.method_25294(x + 6, y + height - 7, x + 24, y + height - 6,
                color(180, 210, 90, 160));
        graphics.method_25294(x + 6, y + height - 24, x + 7, y + height - 7,
                color(180, 210, 90, 160));

        // Bottom right
        graphics.method_25294(x + width - 25, y + height - 6, x + width - 5, y + height - 5,
                color(200, 230, 110, 220));
        graphics.method_25294(x + width - 6, y + height - 25, x + width - 5, y + height - 6,
                color(200, 230, 110, 220));
        graphics.method_25294(x + width - 24, y + height - 7, x + width - 6, y + height - 6,
                color(180, 210, 90, 160));
        graphics.method_25294(x + width - 7, y + height - 24, x + width - 6, y + height - 7,
                color(180, 210, 90, 160));
    }

    /**
     * Header strip drawn over the panel top: gradient, bevelled bottom edge, pulsing vertical
     * accent bar, shadowed title and five pulsing dots on the right.
     */
    private void drawHeader(class_332 graphics, int x, int y, int width, float time) {
        // Header gradient
        for (int i = 0; i < 34; i++) {
            // 34 one-pixel rows from y + 2 to y + 35, darkening from (55, 82, 50) toward (45, 67,
            // 40).
            float t = (float) i / 34;
            int r = (int) (55 - t * 10);
            int g = (int) (82 - t * 15);
            int b = (int) (50 - t * 10);
            graphics.method_25294(x + 3, y + 2 + i, x + width - 3, y + 3 + i,
                    color(r, g, b, 255));
        }

        // Bottom border
        graphics.method_25294(x + 3, y + 34, x + width - 3, y + 35,
                color(50, 75, 45, 255));
        // These three bottom-edge rows overlap the last gradient rows, giving a hard dark seam
        // under the header.
        graphics.method_25294(x + 3, y + 35, x + width - 3, y + 37,
                color(35, 55, 32, 255));
        graphics.method_25294(x + 3, y + 37, x + width - 3, y + 38,
                color(20, 30, 20, 255));

        // Accent line with glow
        float accentPulse = (float) (Math.sin(time * 2) * 0.3 + 0.7);
        // Pulse oscillates between 0.4 and 1.0, so glowAlpha ranges 40 to 100 and coreAlpha 72 to
        // 180, while the 2 pixel centre of the bar stays fully opaque.
        int glowAlpha = (int) (100 * accentPulse);
        int coreAlpha = (int) (180 * accentPulse);
        graphics.method_25294(x + 6, y + 7, x + 7, y + 31,
                color(200, 230, 120, glowAlpha));
        graphics.method_25294(x + 7, y + 7, x + 8, y + 31,
                color(200, 230, 120, coreAlpha));
        graphics.method_25294(x + 8, y + 7, x + 10, y + 31,
                color(220, 240, 140, 255));
        graphics.method_25294(x + 10, y + 7, x + 11, y + 31,
                color(200, 230, 120, coreAlpha));
        graphics.method_25294(x + 11, y + 7, x + 12, y + 31,
                color(200, 230, 120, glowAlpha));

        // Title with shadow
        graphics.method_51439(this.field_22793, this.field_22785, x + 18, y + 15, color(0, 0, 0, 180), false);
        // The shadow copy is drawn first, one pixel right and down, so the main title lands on top
        // of it.
        graphics.method_51439(this.field_22793, this.field_22785, x + 17, y + 14, TEXT_PRIMARY, false);

        // Decorative elements
        for (int i = 0; i < 5; i++) {
            // Dots are 5 pixels apart ending near the right edge; each has a phase 0.5 radians
            // later than the previous one and a base alpha rising from 100 to 180, so they shimmer
            // in sequence.
            int dotX = x + width - 30 + i * 5;
            float dotPulse = (float) (Math.sin(time * 3 + i * 0.5) * 0.3 + 0.7);
            int dotAlpha = (int) ((100 + i * 20) * dotPulse);
            graphics.method_25294(dotX, y + 18, dotX + 2, y + 20,
                    color(180, 210, 90, dotAlpha));
        }

        // Bottom accent line
        graphics.method_25294(x + 8, y + 36, x + width - 8, y + 37, BORDER_COLOR);
        // Accent line, dark line and faint glow line stacked under the header, each narrower
        // toward the edges.
        graphics.method_25294(x + 8, y + 37, x + width - 8, y + 38, color(12, 18, 12, 255));
        graphics.method_25294(x + 10, y + 38, x + width - 10, y + 39,
                color(110, 160, 80, 100));
    }

    /**
     * Draws a sample of the colored text lines using the live config, so toggling options or
     * moving color sliders shows the result immediately.
     */
    private void drawPreview(class_332 graphics, int x, int y, int width, int height, float time) {
        // Inset by 10 on each side, matching the list's horizontal inset from rebuildOptionsList.
        int innerX = x + 10;
        int innerW = width - 20;
        graphics.method_25294(innerX, y, innerX + innerW, y + height, PREVIEW_BG);

        // Animated border
        float borderPulse = (float) (Math.sin(time * 1.5) * 0.2 + 0.8);
        int borderAlpha = (int) (255 * borderPulse);
        // Keeps the RGB of PREVIEW_BORDER and replaces its alpha with the pulse; borderPulse runs
        // from 0.6 to 1.0, so alpha runs from 153 to 255.
        int borderColor = (PREVIEW_BORDER & 0x00FFFFFF) | (borderAlpha << 24);
        graphics.method_25294(innerX, y, innerX + innerW, y + 1, borderColor);
        graphics.method_25294(innerX, y + height - 1, innerX + innerW, y + height, borderColor);
        graphics.method_25294(innerX, y, innerX + 1, y + height, borderColor);
        graphics.method_25294(innerX + innerW - 1, y, innerX + innerW, y + height, borderColor);

        graphics.method_51439(this.field_22793,
                class_2561.method_43471("screen.cobblemon_party_extras.config.preview.title"),
                innerX + 6, y + 4, PREVIEW_HEADER, false);

        // Read every frame rather than cached, which is what makes the preview reflect edits made
        // through the list on the same frame.
        PartyExtrasConfig config = PartyExtrasConfig.get();
        int lineY = y + 14;
        int lineX = innerX + 6;
        int lineSpacing = 10;

        // Same three-way rule for every line: coloring off gives TEXT_PRIMARY; coloring on with
        // custom on gives the stored config color; coloring on with custom off gives the built-in
        // default constant.
        int abilityColor = config.colorAbilityText
                ? (config.useCustomAbilityColors ? config.abilityTextColor : ABILITY_COLOR)
                : TEXT_PRIMARY;
        int hiddenAbilityColor = config.colorAbilityText
                ? (config.useCustomAbilityColors ? config.hiddenAbilityTextColor : HIDDEN_ABILITY_COLOR)
                : TEXT_PRIMARY;
        int natureColor = config.colorNatureText
                ? (config.useCustomNatureColor ? config.natureTextColor : NATURE_COLOR)
                : TEXT_PRIMARY;
        int otColor = config.colorOTText
                ? (config.useCustomOTColor ? config.otTextColor : OT_COLOR)
                : TEXT_PRIMARY;
        int dexColor = config.colorDexNumberText
                ? (config.useCustomDexNumberColor ? config.dexNumberTextColor : DEX_NUMBER_COLOR)
                : TEXT_PRIMARY;
        // Species has no separate built-in color, so with coloring on but custom off it still
        // shows TEXT_PRIMARY.
        int speciesColor = config.colorSpeciesText
                ? (config.useCustomSpeciesColor ? config.speciesTextColor : TEXT_PRIMARY)
                : TEXT_PRIMARY;
        // Without a custom color, the type sample uses the hue that ElementalTypes reports for the
        // electric type.
        int typeColor = config.colorTypeText
                ? (config.useCustomTypeTextColor ? config.typeTextColor
                : ElementalTypes.INSTANCE.getELECTRIC().getHue())
                : TEXT_PRIMARY;

        graphics.method_51439(this.field_22793,
                class_2561.method_43471("screen.cobblemon_party_extras.config.preview.ability"),
                lineX, lineY, TEXT_DIM, false);
        // Labels sit at lineX in TEXT_DIM and sample values start 70 pixels further right; the
        // hidden-ability sample shares the first line at offset 135.
        graphics.method_51439(this.field_22793,
                class_2561.method_43471("screen.cobblemon_party_extras.config.preview.ability_example"),
                lineX + 70, lineY, toArgb(abilityColor), false);
        graphics.method_51439(this.field_22793,
                class_2561.method_43471("screen.cobblemon_party_extras.config.preview.ability_example_alt"),
                lineX + 135, lineY, toArgb(hiddenAbilityColor), false);

        lineY += lineSpacing;
        graphics.method_51439(this.field_22793,
                class_2561.method_43471("screen.cobblemon_party_extras.config.preview.nature"),
                lineX, lineY, TEXT_DIM, false);
        graphics.method_51439(this.field_22793,
                class_2561.method_43471("screen.cobblemon_party_extras.config.preview.nature_example"),
                lineX + 70, lineY, toArgb(natureColor), false);

        lineY += lineSpacing;
        graphics.method_51439(this.field_22793,
                class_2561.method_43471("screen.cobblemon_party_extras.config.preview.ot"),
                lineX, lineY, TEXT_DIM, false);
        graphics.method_51439(this.field_22793,
                class_2561.method_43471("screen.cobblemon_party_extras.config.preview.ot_example"),
                lineX + 70, lineY, toArgb(otColor), false);

        lineY += lineSpacing;
        graphics.method_51439(this.field_22793,
                class_2561.method_43471("screen.cobblemon_party_extras.config.preview.dex"),
                lineX, lineY, TEXT_DIM, false);
        graphics.method_51439(this.field_22793,
                class_2561.method_43471("screen.cobblemon_party_extras.config.preview.dex_example"),
                lineX + 70, lineY, toArgb(dexColor), false);
        // The dex line also carries the species sample at +110 and the type sample at +180, so all
        // three share one row.
        graphics.method_51439(this.field_22793,
                class_2561.method_43471("screen.cobblemon_party_extras.config.preview.species_example"),
                lineX + 110, lineY, toArgb(speciesColor), false);
        graphics.method_51439(this.field_22793,
                class_2561.method_43471("screen.cobblemon_party_extras.config.preview.type_example"),
                lineX + 180, lineY, toArgb(typeColor), false);
    }

    /**
     * Darkened strip along the bottom 45 pixels of the panel, holding the Done button, with a
     * faint top line and a brighter 80 pixel accent centred on it.
     */
    private void drawFooter(class_332 graphics, int x, int y, int width, int height) {
        // Same 45 pixel figure as previewTop uses in method_25426, which keeps the preview's 8
        // pixel gap above this strip.
        int footerTop = y + height - 45;
        graphics.method_25294(x + 2, footerTop, x + width - 2, y + height - 2,
                color(14, 20, 14, 220));
        graphics.method_25294(x + 8, footerTop, x + width - 8, footerTop + 1,
                color(70, 110, 60, 100));

        // Center accent
        graphics.method_25294(x + width / 2 - 40, footerTop, x + width / 2 + 40, footerTop + 1,
                color(180, 210, 90, 100));
    }

    private void drawCornerSparkles(class_332 graphics, float time) {
        // Sparkles start only once the opening ramp is complete, a third of a second after first
        // layout.
        if (animationProgress < 1f) return;

        // Two sparkles per corner with phase offsets stepping by 0.5; the bottom pairs sit 55 and
        // 60 pixels above the panel bottom, just above the footer.
        drawSparkle(graphics, panelX + 15, panelY + 15, time, 0);
        drawSparkle(graphics, panelX + 25, panelY + 20, time, 0.5f);

        drawSparkle(graphics, panelX + panelWidth - 15, panelY + 15, time, 1);
        drawSparkle(graphics, panelX + panelWidth - 25, panelY + 20, time, 1.5f);

        drawSparkle(graphics, panelX + 15, panelY + panelHeight - 55, time, 2);
        drawSparkle(graphics, panelX + 25, panelY + panelHeight - 60, time, 2.5f);

        // Offsets 3 and 3.5 wrap modulo 3 to 0 and 0.5, so this pair blinks in step with the
        // top-left pair.
        drawSparkle(graphics, panelX + panelWidth - 15, panelY + panelHeight - 55, time, 3);
        drawSparkle(graphics, panelX + panelWidth - 25, panelY + panelHeight - 60, time, 3.5f);
    }

    private void drawSparkle(class_332 graphics, int x, int y, float time, float offset) {
        // Phase repeats every 3 units; at 0.8 units per second a full cycle takes 3.75 seconds,
        // and the sparkle is hidden for the last half unit of each cycle.
        float t = (time * 0.8f + offset) % 3f;
        if (t > 2.5f) return;

        // Fades in over 0 to 0.3, stays full until 2.0, then fades out by 2.5; for example t =
        // 2.25 gives alpha 0.5, so sparkleAlpha 100 and glowAlpha 40.
        float alpha = t < 0.3f ? t / 0.3f : (t < 2f ? 1f : 1f - (t - 2f) / 0.5f);
        int sparkleAlpha = (int) (alpha * 200);
        int glowAlpha = (int) (alpha * 80);

        graphics.method_25294(x, y, x + 1, y + 1,
                color(255, 255, 200, sparkleAlpha));

        graphics.method_25294(x - 1, y, x, y + 1,
                color(220, 240, 140, sparkleAlpha));
        graphics.method_25294(x + 1, y, x + 2, y + 1,
                color(220, 240, 140, sparkleAlpha));
        graphics.method_25294(x, y - 1, x + 1, y,
                color(220, 240, 140, sparkleAlpha));
        graphics.method_25294(x, y + 1, x + 1, y + 2,
                color(220, 240, 140, sparkleAlpha));

        // The 5 by 5 glow is drawn last at half glowAlpha, lightly tinting over the centre pixel
        // and the four arms.
        graphics.method_25294(x - 2, y - 2, x + 3, y + 3,
                color(200, 230, 120, glowAlpha / 2));
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Disable background rendering
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The list gets the scroll event first; only if it declines does the superclass handle it.
        if (optionsList.method_25401(mouseX, mouseY, scrollX, scrollY)) {
            return true;
        }
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void method_25419() {
        // Closing by any route saves the config before switching back to the parent screen.
        PartyExtrasConfig.save();
        this.field_22787.method_1507(parent);
    }

    // Styled Options List
    private class StyledOptionsList extends class_4265<StyledOptionsList.Entry> {
        /**
         * Parallel record of every row in insertion order, kept because renderTooltips needs each
         * row's stored bounds and tooltip; each add method appends here and calls method_25321 so
         * both lists stay in the same order.
         */
        private final List<Entry> entries = new ArrayList<>();

        /**
         * Width, height, top and row height come from rebuildOptionsList; the row height is 22
         * there.
         */
        public StyledOptionsList(class_310 minecraft, int width, int height, int top, int itemHeight) {
            super(minecraft, width, height, top, itemHeight);
        }

        public void addSectionHeader(String titleKey) {
            SectionHeaderEntry entry = new SectionHeaderEntry(titleKey);
            entries.add(entry);
            this.method_25321(entry);
        }

        public void addToggle(String nameKey, String tooltipKey, BooleanSupplier getter, BooleanConsumer setter) {
            ToggleEntry entry = new ToggleEntry(nameKey, tooltipKey, getter, setter);
            entries.add(entry);
            this.method_25321(entry);
        }

        public <T extends Enum<T>> void addCyclingButton(String nameKey, String tooltipKey,
                                                         java.util.function.Supplier<T> getter,
                                                         java.util.function.Consumer<T> setter,
                                                         Class<T> enumClass) {
            CyclingEntry<T> entry = new CyclingEntry<>(nameKey, tooltipKey, getter, setter, enumClass);
            entries.add(entry);
            this.method_25321(entry);
        }

        public void addColorControl(String nameKey, String tooltipKey,
                                    BooleanSupplier customGetter, BooleanConsumer customSetter,
                                    IntSupplier colorGetter, IntConsumer colorSetter) {
            // One model feeds four consecutive rows, which are added header, hex plus alpha, red
            // plus green, then blue; the rows only position and draw the model's shared widgets.
            ColorControlModel model = new ColorControlModel(nameKey, tooltipKey, customGetter, customSetter, colorGetter, colorSetter);
            ColorHeaderEntry header = new ColorHeaderEntry(model);
            ColorHexAlphaEntry hexAlpha = new ColorHexAlphaEntry(model);
            ColorRGEntry rg = new ColorRGEntry(model);
            ColorBEntry b = new ColorBEntry(model);
            entries.add(header);
            entries.add(hexAlpha);
            entries.add(rg);
            entries.add(b);
            this.method_25321(header);
            this.method_25321(hexAlpha);
            this.method_25321(rg);
            this.method_25321(b);
        }

        @Override
        public int method_25322() {
            // Rows are 14 pixels narrower than the list; with the example width of 340 each row is
            // 326 wide, leaving room at the right for the position returned by method_25329.
            return this.field_22758 - 14;
        }

        @Override
        public int method_25342() {
            // Row left edge equals the list's own x, which rebuildOptionsList sets to panelX + 10.
            return method_46426();
        }

        /**
         * Shows the tooltip of the first visible row under the cursor, using bounds each row
         * recorded during its last render; rows with no tooltip are passed over.
         */
        public void renderTooltips(class_332 graphics, class_327 font, int mouseX, int mouseY, int panelX, int panelY, int panelWidth, int panelHeight) {
            int listTop = this.method_46427();
            int listBottom = listTop + this.method_25364();
            for (Entry entry : entries) {
                // Skips rows above the list top or whose bottom lies more than 5 pixels below the
                // list bottom; with list 48 to 115, a row at 100 with height 22 ends at 122 and is
                // skipped.
                if (entry.lastTop < listTop || entry.lastTop + entry.lastHeight > listBottom + 5) {
                    continue;
                }
                // Only one tooltip is drawn per frame because of the break; rows never rendered
                // still have zero bounds and fail the visibility test unless the list starts at 0.
                if (entry.isMouseOver(mouseX, mouseY) && entry.tooltip != null) {
                    graphics.method_51438(font, entry.tooltip, mouseX, mouseY);
                    break;
                }
            }
        }

        @Override
        protected int method_25329() {
            // Lies 8 pixels inside the list's right edge: for x 43 and width 340 it is 375, beyond
            // the 369 right edge of the rows.
            return method_46426() + this.field_22758 - 8;
        }

        /**
         * Both overrides have empty bodies, so the superclass draws nothing for them and the panel
         * art drawn by the screen shows through.
         */
        @Override
        protected void method_57715(class_332 graphics) {
        }

        @Override
        protected void method_57713(class_332 graphics) {
        }

        @Nullable
        @Override
        public class_364 method_25399() {
            // Returns whatever method_25336 from the superclass reports.
            return super.method_25336();
        }

        /**
         * Base row: holds the display name and an optional tooltip, and records the bounds of its
         * most recent render so hit tests and the tooltip pass work between frames.
         */
        private abstract class Entry extends class_4265.class_4266<Entry> {
            protected final class_2561 name;
            protected final class_2561 tooltip;
            protected int lastTop;
            protected int lastLeft;
            protected int lastWidth;
            protected int lastHeight;

            public Entry(class_2561 name, class_2561 tooltip) {
                this.name = name;
                this.tooltip = tooltip;
            }

            /**
             * Called first in every row's render so the stored bounds always match what is on
             * screen this frame.
             */
            protected void updateBounds(int top, int left, int width, int height) {
                this.lastTop = top;
                this.lastLeft = left;
                this.lastWidth = width;
                this.lastHeight = height;
            }

            public boolean isMouseOver(int mouseX, int mouseY) {
                // Inclusive on both edges, so a point exactly on the right or bottom edge counts
                // as inside.
                return mouseX >= lastLeft && mouseX <= lastLeft + lastWidth
                        && mouseY >= lastTop && mouseY <= lastTop + lastHeight;
            }
        }

        /**
         * Non-interactive divider row with no tooltip and no child widgets.
         */
        private class SectionHeaderEntry extends Entry {
            public SectionHeaderEntry(String titleKey) {
                super(class_2561.method_43471(titleKey), null);
            }

            @Override
            public void method_25343(class_332 graphics, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovering, float partialTick) {
                // Bounds are recorded even though there is no tooltip, keeping every row's stored
                // state consistent.
                updateBounds(top, left, width, height);

                graphics.method_25294(left - 2, top + 3, left + width + 2, top + height - 3,
                        SECTION_BG);

                graphics.method_25294(left - 2, top + 3, left + 1, top + height - 3,
                        ACCENT_YELLOW);
                graphics.method_25294(left + 1, top + 3, left + 3, top + height - 3,
                        color(200, 190, 100, 200));
                graphics.method_25294(left + 3, top + 3, left + width + 2, top + 4,
                        color(200, 210, 120, 150));
                graphics.method_25294(left + 3, top + height - 4, left + width + 2, top + height - 3,
                        color(140, 170, 80, 100));

                // Text is vertically centred assuming 8 pixel glyphs: a 22 pixel row puts it at
                // top + 7, with a "▸ " prefix before the translated title.
                graphics.method_51433(PartyExtrasConfigScreen.this.field_22793,
                        "▸ " + class_2561.method_43471(name.getString()).getString(), left + 8, top + (height - 8) / 2,
                        SECTION_HEADER, true);

                // Two small squares near the right end, the outer one brighter, mirroring the
                // header's dot decoration.
                graphics.method_25294(left + width - 6, top + height / 2 - 1, left + width - 4, top + height / 2 + 1,
                        color(200, 210, 120, 180));
                graphics.method_25294(left + width - 10, top + height / 2 - 1, left + width - 8, top + height / 2 + 1,
                        color(200, 210, 120, 120));
            }

            @Override
            public java.util.List<? extends class_364> method_25396() {
                // No children, so the list has nothing to focus or narrate in this row.
                return java.util.List.of();
            }

            @Override
            public java.util.List<? extends class_6379> method_37025() {
                return java.util.List.of();
            }
        }

        /**
         * Row with one full-width button that flips a boolean config field and shows its current
         * state.
         */
        private class ToggleEntry extends Entry {
            private final BooleanSupplier getter;
            private final BooleanConsumer setter;
            private PartyExtrasStyledButton button;

            public ToggleEntry(String nameKey, String tooltipKey, BooleanSupplier getter, BooleanConsumer setter) {
                super(class_2561.method_43471(nameKey), class_2561.method_43471(tooltipKey));
                this.getter = getter;
                this.setter = setter;
            }

            /**
             * Label is the name, a colon and a translated on/off word tinted COLOR_ON or
             * COLOR_OFF, built fresh from the getter each call.
             */
            private class_2561 getButtonText() {
                boolean value = getter.get();
                class_2561 onOff = class_2561.method_43471(
                                value ? "screen.cobblemon_party_extras.config.toggle.on" : "screen.cobblemon_party_extras.config.toggle.off")
                        .method_27694(style -> style.method_36139(value ? COLOR_ON : COLOR_OFF));
                // Appends to the value from method_27661 rather than to name itself, so repeated
                // calls each frame start from the bare name.
                return name.method_27661().method_10852(class_2561.method_43470(": ")).method_10852(onOff);
            }

            @Override
            public void method_25343(class_332 graphics, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovering, float partialTick) {
                updateBounds(top, left, width, height);
                int btnHeight = 20;
                // Centres a 20 pixel button in the row: for a 22 pixel row it sits 1 pixel below
                // the top.
                int btnTop = top + (height - btnHeight) / 2;

                // Created on the first render because the row's position is only known then; later
                // frames move, resize and relabel it so scrolling and external changes stay
                // reflected.
                if (button == null) {
                    button = new PartyExtrasStyledButton(left, btnTop, width, btnHeight,
                            getButtonText(), btn -> {
                        // Flips via the getter rather than a cached flag, then relabels at once so
                        // the new state shows before the next frame.
                        setter.accept(!getter.get());
                        btn.method_25355(getButtonText());
                    });
                } else {
                    button.method_46421(left);
                    button.method_46419(btnTop);
                    button.method_25358(width);
                    button.method_25355(getButtonText());
                }

                button.method_25394(graphics, mouseX, mouseY, partialTick);
            }

            @Override
            public java.util.List<? extends class_364> method_25396() {
                // Before the first render there is no button, so the row exposes no children.
                return button != null ? java.util.List.of(button) : java.util.List.of();
            }

            @Override
            public java.util.List<? extends class_6379> method_37025() {
                return button != null ? java.util.List.of(button) : java.util.List.of();
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int mouseButton) {
                // Forwards a click only when it lands on the button, so clicks elsewhere in the
                // row are reported unhandled.
                return button != null && button.method_25405(mouseX, mouseY)
                        && button.method_25402(mouseX, mouseY, mouseButton);
            }
        }

        /**
         * Row with one button that steps an enum config field to its next constant, wrapping at
         * the end.
         */
        private class CyclingEntry<T extends Enum<T>> extends Entry {
            private final java.util.function.Supplier<T> getter;
            private final java.util.function.Consumer<T> setter;
            private final Class<T> enumClass;
            private PartyExtrasStyledButton button;

            public CyclingEntry(String nameKey, String tooltipKey,
                                java.util.function.Supplier<T> getter,
                                java.util.function.Consumer<T> setter,
                                Class<T> enumClass) {
                super(class_2561.method_43471(nameKey), class_2561.method_43471(tooltipKey));
                this.getter = getter;
                this.setter = setter;
                this.enumClass = enumClass;
            }

            private class_2561 getButtonText() {
                T value = getter.get();
                String valueName = value.name();
                // Shows the constant name capitalised, e.g. ALTERNATE becomes "Alternate"; the
                // name must have at least one character for substring(0, 1).
                class_2561 valueText = class_2561.method_43470(
                                valueName.substring(0, 1).toUpperCase() + valueName.substring(1).toLowerCase())
                        .method_27694(style -> style.method_36139(getColorForValue(value)));
                return name.method_27661().method_10852(class_2561.method_43470(": ")).method_10852(valueText);
            }

            /**
             * Color is chosen by constant name: OFF red, ALTERNATE orange, DEFAULT and any other
             * name green.
             */
            private int getColorForValue(T value) {
                String valueName = value.name();
                if (valueName.equals("OFF")) return COLOR_OFF;
                if (valueName.equals("DEFAULT")) return COLOR_ON;
                if (valueName.equals("ALTERNATE")) return 0xFFFFAA00;
                return COLOR_ON;
            }

            /**
             * Steps by ordinal and wraps: with three constants, ordinal 2 goes back to 0;
             * getEnumConstants supplies the constants in declaration order.
             */
            private T getNextValue() {
                T current = getter.get();
                T[] values = enumClass.getEnumConstants();
                int currentIndex = current.ordinal();
                int nextIndex = (currentIndex + 1) % values.length;
                return values[nextIndex];
            }

            @Override
            public void method_25343(class_332 graphics, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovering, float partialTick) {
                updateBounds(top, left, width, height);
                int btnHeight = 20;
                int btnTop = top + (height - btnHeight) / 2;

                if (button == null) {
                    button = new PartyExtrasStyledButton(left, btnTop, width, btnHeight,
                            getButtonText(), btn -> {
                        // The next value is computed from the live getter at click time, so
                        // several clicks advance one step each.
                        setter.accept(getNextValue());
                        btn.method_25355(getButtonText());
                    });
                } else {
                    button.method_46421(left);
                    button.method_46419(btnTop);
                    button.method_25358(width);
                    button.method_25355(getButtonText());
                }

                button.method_25394(graphics, mouseX, mouseY, partialTick);
            }

            @Override
            public java.util.List<? extends class_364> method_25396() {
                return button != null ? java.util.List.of(button) : java.util.List.of();
            }

            @Override
            public java.util.List<? extends class_6379> method_37025() {
                return button != null ? java.util.List.of(button) : java.util.List.of();
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int mouseButton) {
                return button != null && button.method_25405(mouseX, mouseY)
                        && button.method_25402(mouseX, mouseY, mouseButton);
            }
        }

        /**
         * Slider that ignores presses and drags left of both its own x and minClickX, and only
         * responds to drags that began with a press it accepted; this matters because the red and
         * green row forwards every drag to both of its sliders.
         */
        private class RestrictedSlider extends PartyExtrasStyledSlider {
            private int minClickX = 0;
            /**
             * True only between a press this slider accepted and the following release.
             */
            private boolean isDragging = false;
            private final String label;

            public RestrictedSlider(int x, int y, int width, int height, String labelKey,
                                    PartyExtrasStyledSlider.IntSupplier getter,
                                    PartyExtrasStyledSlider.IntConsumer setter) {
                super(x, y, width, height, labelKey, getter, setter);
                this.label = labelKey;
            }

            /**
             * Rows set this to the slider's own x each frame, so the two bounds currently
             * coincide.
             */
            public void setMinClickX(int minX) {
                this.minClickX = minX;
            }

            @Override
            public void method_25348(double mouseX, double mouseY) {
                // A press left of the slider clears dragging and does nothing, so a later drag
                // from that press cannot move the value.
                if (mouseX < this.method_46426() || mouseX < minClickX) {
                    isDragging = false;
                    return;
                }
                isDragging = true;
                super.method_25348(mouseX, mouseY);
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                if (mouseX < this.method_46426() || mouseX < minClickX) {
                    isDragging = false;
                    return false;
                }
                isDragging = true;
                return super.method_25402(mouseX, mouseY, button);
            }

            @Override
            protected void method_25344() {
                super.method_25344();
            }

            @Override
            protected void method_25349(double mouseX, double mouseY, double dragX, double dragY) {
                // Drags that did not start on this slider, or that wander left of its bounds, are
                // dropped rather than clamped, so the value stays where it was.
                if (!isDragging) return;
                if (mouseX < this.method_46426() || mouseX < minClickX) {
                    return;
                }
                super.method_25349(mouseX, mouseY, dragX, dragY);
            }

            @Override
            public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
                if (!isDragging) return false;
                if (mouseX < this.method_46426() || mouseX < minClickX) {
                    return false;
                }
                return super.method_25403(mouseX, mouseY, button, dragX, dragY);
            }

            @Override
            public boolean method_25406(double mouseX, double mouseY, int button) {
                // Release always ends the drag, even when it happens outside the slider.
                isDragging = false;
                return super.method_25406(mouseX, mouseY, button);
            }
        }

        /**
         * Shared state for one custom color: the accessors, the lazily created widgets and the
         * logic that keeps the hex text and the four channel sliders consistent with the stored
         * ARGB value.
         */
        private class ColorControlModel {
            private final class_2561 name;
            private final class_2561 tooltip;
            private final BooleanSupplier customGetter;
            private final BooleanConsumer customSetter;
            private final IntSupplier colorGetter;
            private final IntConsumer colorSetter;

            /**
             * Created once by ensureWidgetsCreated and reused by all four rows; each row only
             * moves and draws its own subset.
             */
            private PartyExtrasStyledButton toggleButton;
            private ConsumingEditBox hexBox;
            private RestrictedSlider sliderA;
            private RestrictedSlider sliderR;
            private RestrictedSlider sliderG;
            private RestrictedSlider sliderB;

            /**
             * Set while updateHexFromColor writes text into the hex box; onHexChanged returns
             * early while it is true, so text written back from a slider is not parsed and stored
             * again.
             */
            private boolean updatingHex = false;

            private ColorControlModel(String nameKey, String tooltipKey,
                                      BooleanSupplier customGetter, BooleanConsumer customSetter,
                                      IntSupplier colorGetter, IntConsumer colorSetter) {
                this.name = class_2561.method_43471(nameKey);
                this.tooltip = class_2561.method_43471(tooltipKey);
                this.customGetter = customGetter;
                this.customSetter = customSetter;
                this.colorGetter = colorGetter;
                this.colorSetter = colorSetter;
            }

            /**
             * Translated on/off word wrapped into the custom_toggle message; rebuilt on each call
             * so it follows the current flag.
             */
            private class_2561 getCustomToggleText() {
                class_2561 onOff = class_2561.method_43471(
                        customGetter.get() ? "screen.cobblemon_party_extras.config.toggle.on" : "screen.cobblemon_party_extras.config.toggle.off"
                );
                return class_2561.method_43469("screen.cobblemon_party_extras.config.custom_toggle", onOff);
            }

            /**
             * Every row render calls this first, so whichever of the four rows draws first creates
             * all widgets; the null checks make later calls free.
             */
            private void ensureWidgetsCreated() {
                if (toggleButton == null) {
                    // Initial size is a placeholder; ColorHeaderEntry repositions it and sets
                    // width 70 before every draw.
                    toggleButton = new PartyExtrasStyledButton(0, 0, 80, 12, getCustomToggleText(), btn -> {
                        customSetter.accept(!customGetter.get());
                        btn.method_25355(getCustomToggleText());
                    });
                }

                if (hexBox == null) {
                    hexBox = new ConsumingEditBox(
                            PartyExtrasConfigScreen.this.field_22793,
                            0, 0, 80, 12, class_2561.method_43473()
                    );
                    // Nine fits the text toHex produces: '#' plus eight hex digits.
                    hexBox.method_1880(9);
                    hexBox.method_1852(toHex(colorGetter.get()));
                    // The initial text is set before the listener is attached, so creation does
                    // not pass through onHexChanged.
                    hexBox.method_1863(this::onHexChanged);
                }

                if (sliderA == null) {
                    // Each channel slider reads its channel from the current color and, when
                    // changed, rebuilds the full ARGB with only that channel replaced, then
                    // refreshes the hex text.
                    sliderA = new RestrictedSlider(0, 0, 100, 14,
                            ColorChannel.ALPHA.getLabelKey(),
                            () -> getAlpha(colorGetter.get()),
                            val -> {
                                // Example: with color 0xFF55AAFF, moving alpha to 0x80 stores
                                // 0x8055AAFF and the hex box shows "#8055AAFF".
                                setColorFromArgb(val, getRed(colorGetter.get()), getGreen(colorGetter.get()), getBlue(colorGetter.get()));
                                updateHexFromColor();
                            }
                    );
                }

                if (sliderR == null) {
                    // Red slider: with 0xFF55AAFF and a new red of 0x20, setColorFromArgb(0xFF,
                    // 0x20, 0xAA, 0xFF) stores 0xFF20AAFF.
                    sliderR = new RestrictedSlider(0, 0, 100, 14,
                            ColorChannel.RED.getLabelKey(),
                            () -> getRed(colorGetter.get()),
                            val -> {
                                setColorFromArgb(getAlpha(colorGetter.get()), val, getGreen(colorGetter.get()), getBlue(colorGetter.get()));
                                updateHexFromColor();
                            }
                    );
                }

                if (sliderG == null) {
                    sliderG = new RestrictedSlider(0, 0, 100, 14,
                            ColorChannel.GREEN.getLabelKey(),
                            () -> getGreen(colorGetter.get()),
                            val -> {
                                setColorFromArgb(getAlpha(colorGetter.get()), getRed(colorGetter.get()), val, getBlue(colorGetter.get()));
                                updateHexFromColor();
                            }
                    );
                }

                if (sliderB == null) {
                    sliderB = new RestrictedSlider(0, 0, 100, 14,
                            ColorChannel.BLUE.getLabelKey(),
                            () -> getBlue(colorGetter.get()),
                            val -> {
                                setColorFromArgb(getAlpha(colorGetter.get()), getRed(colorGetter.get()), getGreen(colorGetter.get()), val);
                                updateHexFromColor();
                            }
                    );
                }
            }

            /**
             * Parses typed hex into the stored color; input that is not yet complete is ignored,
             * so partial typing leaves the color unchanged until it forms a valid value.
             */
            private void onHexChanged(String value) {
                // Edits count only while the custom color is enabled, and not while
                // updateHexFromColor is writing the text.
                if (!customGetter.get() || updatingHex) return;

                String normalized = value.trim();
                if (normalized.startsWith("#")) {
                    normalized = normalized.substring(1);
                }

                // Accepts RRGGBB or AARRGGBB with an optional leading '#'; any other length,
                // including empty, is ignored.
                if (normalized.length() != 6 && normalized.length() != 8) return;
                // Rejects non-hex characters, so the parse calls below never see invalid digits
                // and cannot throw.
                if (!normalized.matches("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}")) return;

                int argb;
                if (normalized.length() == 6) {
                    int rgb = Integer.parseInt(normalized, 16);
                    // Six digits get a fully opaque alpha: "FF8800" becomes 0xFFFF8800.
                    argb = 0xFF000000 | rgb;
                } else {
                    // Parsed as long because eight digits with the top bit set exceed the int
                    // range; the cast keeps the bits, so "80FF0000" becomes 0x80FF0000.
                    argb = (int) Long.parseLong(normalized, 16);
                }

                colorSetter.accept(argb);
                // The sliders are pushed the parsed value so they move to match the typed text.
                updateSlidersFromColor(argb);
            }

            /**
             * Writes the stored color back as text after a slider change; the flag around the
             * write keeps onHexChanged from acting on it.
             */
            private void updateHexFromColor() {
                if (hexBox != null) {
                    updatingHex = true;
                    hexBox.method_1852(toHex(colorGetter.get()));
                    updatingHex = false;
                }
            }

            /**
             * Each slider is skipped if not yet created, so this is harmless before the first
             * render.
             */
            private void updateSlidersFromColor(int argb) {
                if (sliderA != null) {
                    sliderA.syncValueAndLabel(getAlpha(argb));
                }
                if (sliderR != null) {
                    sliderR.syncValueAndLabel(getRed(argb));
                }
                if (sliderG != null) {
                    sliderG.syncValueAndLabel(getGreen(argb));
                }
                if (sliderB != null) {
                    sliderB.syncValueAndLabel(getBlue(argb));
                }
            }

            private void setColorFromArgb(int a, int r, int g, int b) {
                // Each channel is masked to 8 bits before shifting, so out-of-range slider values
                // cannot spill into neighbouring channels.
                int argb = ((a & 0xFF) << 24)
                        | ((r & 0xFF) << 16)
                        | ((g & 0xFF) << 8)
                        | (b & 0xFF);
                colorSetter.accept(argb);
            }
        }

        /**
         * Text box that claims any click inside its own rectangle as handled, whatever the
         * superclass does with it, and declines clicks outside.
         */
        private class ConsumingEditBox extends class_342 {
            public ConsumingEditBox(class_327 font, int x, int y, int width, int height, class_2561 message) {
                super(font, x, y, width, height, message);
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                // Bounds are half-open: a click exactly on the right or bottom edge is outside.
                if (mouseX >= this.method_46426() && mouseX < this.method_46426() + this.method_25368()
                        && mouseY >= this.method_46427() && mouseY < this.method_46427() + this.method_25364()) {
                    super.method_25402(mouseX, mouseY, button);
                    return true;
                }
                return false;
            }
        }

        /**
         * Base for the four color rows: all share the model's name, and only the header row passes
         * a tooltip, so the others return none in renderTooltips.
         */
        private abstract class ColorRowEntry extends Entry {
            protected final ColorControlModel model;

            protected ColorRowEntry(ColorControlModel model, class_2561 tooltip) {
                super(model.name, tooltip);
                this.model = model;
            }
        }

        /**
         * First row of a color control: name on the left, a swatch of the current color and the
         * custom on/off button on the right.
         */
        private class ColorHeaderEntry extends ColorRowEntry {
            public ColorHeaderEntry(ColorControlModel model) {
                super(model, model.tooltip);
            }

            @Override
            public void method_25343(class_332 graphics, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovering, float partialTick) {
                updateBounds(top, left, width, height);
                // Widgets must exist before the toggle button is positioned below, and this may be
                // the first row drawn.
                model.ensureWidgetsCreated();

                int padding = 2;

                int y = top + padding;

                graphics.method_51439(PartyExtrasConfigScreen.this.field_22793, model.name, left + padding, y + 2, TEXT_PRIMARY, false);

                int previewSize = 10;
                int toggleWidth = 70;
                // The toggle is 70 wide against the right edge with the 10 pixel swatch 6 pixels
                // to its left; for left 43 and width 326, toggleX = 299 and previewX = 283.
                int toggleX = left + width - toggleWidth;
                int previewX = toggleX - previewSize - 6;
                int previewY = y + 1;

                int currentColor = model.colorGetter.get();
                // Swatch fill uses the stored ARGB as is, so a low alpha lets the panel show
                // through; the four border lines then outline it one pixel outside.
                graphics.method_25294(previewX, previewY, previewX + previewSize, previewY + previewSize, currentColor);
                graphics.method_25294(previewX - 1, previewY - 1, previewX + previewSize + 1, previewY, BORDER_COLOR);
                graphics.method_25294(previewX - 1, previewY + previewSize, previewX + previewSize + 1, previewY + previewSize + 1, BORDER_COLOR);
                graphics.method_25294(previewX - 1, previewY - 1, previewX, previewY + previewSize + 1, BORDER_COLOR);
                graphics.method_25294(previewX + previewSize, previewY - 1, previewX + previewSize + 1, previewY + previewSize + 1, BORDER_COLOR);

                model.toggleButton.method_46421(toggleX);
                model.toggleButton.method_46419(y);
                model.toggleButton.method_25358(toggleWidth);
                // Relabelled every frame so the toggle follows changes made through the other
                // control that shares the same flag.
                model.toggleButton.method_25355(model.getCustomToggleText());
                model.toggleButton.method_25394(graphics, mouseX, mouseY, partialTick);

                // With custom colors off, the row is dimmed with a translucent black overlay drawn
                // after the widgets.
                if (!model.customGetter.get()) {
                    graphics.method_25294(left + 2, top + 2, left + width - 2, top + height - 2, color(0, 0, 0, 80));
                }
            }

            @Override
            public java.util.List<? extends class_364> method_25396() {
                return model.toggleButton != null ? java.util.List.of(model.toggleButton) : java.util.List.of();
            }

            @Override
            public java.util.List<? extends class_6379> method_37025() {
                return model.toggleButton != null ? java.util.List.of(model.toggleButton) : java.util.List.of();
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int mouseButton) {
                // Forwards only clicks on the toggle; the swatch and name do nothing when clicked.
                return model.toggleButton != null && model.toggleButton.method_25405(mouseX, mouseY)
                        && model.toggleButton.method_25402(mouseX, mouseY, mouseButton);
            }
        }

        /**
         * Second row: hex text box on the left and the alpha slider filling the rest of the width.
         */
        private class ColorHexAlphaEntry extends ColorRowEntry {
            public ColorHexAlphaEntry(ColorControlModel model) {
                super(model, null);
            }

            @Override
            public void method_25343(class_332 graphics, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovering, float partialTick) {
                updateBounds(top, left, width, height);
                model.ensureWidgetsCreated();

                int padding = 2;
                int y = top + padding;

                int hexWidth = 84;
                int sliderGap = 3;
                // Hex box is 84 wide with a 3 pixel gap; for left 43 and width 326 the slider
                // starts at 43 + 2 + 84 + 3 = 132 and is 326 - 4 - 84 - 3 = 235 wide.
                int sliderRightX = left + padding + hexWidth + sliderGap;
                int sliderRightWidth = width - padding * 2 - hexWidth - sliderGap;

                model.hexBox.method_46421(left + padding);
                model.hexBox.method_46419(y);
                model.hexBox.method_25358(hexWidth);
                // Editability and text color follow the custom flag each frame; TEXT_DIM marks the
                // box as inactive.
                model.hexBox.method_1888(model.customGetter.get());
                model.hexBox.method_1868(model.customGetter.get() ? TEXT_PRIMARY : TEXT_DIM);
                model.hexBox.method_25394(graphics, mouseX, mouseY, partialTick);

                model.sliderA.method_46421(sliderRightX);
                model.sliderA.method_46419(y);
                model.sliderA.method_25358(sliderRightWidth);
                // Keeps presses left of the slider, which land on the hex box, from moving alpha.
                model.sliderA.setMinClickX(sliderRightX);
                // Tied to the custom flag each frame, so the slider's state flips as soon as the
                // toggle changes.
                model.sliderA.field_22763 = model.customGetter.get();
                // Re-synced from the stored color every frame so hex edits and the other sliders
                // are reflected here.
                model.sliderA.syncValueAndLabel(getAlpha(model.colorGetter.get()));
                model.sliderA.method_25394(graphics, mouseX, mouseY, partialTick);

                if (!model.customGetter.get()) {
                    graphics.method_25294(left + 2, top + 2, left + width - 2, top + height - 2, color(0, 0, 0, 80));
                }
            }

            @Override
            public java.util.List<? extends class_364> method_25396() {
                java.util.List<class_364> result = new java.util.ArrayList<>();
                if (model.hexBox != null) result.add(model.hexBox);
                if (model.sliderA != null) result.add(model.sliderA);
                return result;
            }

            @Override
            public java.util.List<? extends class_6379> method_37025() {
                java.util.List<class_6379> result = new java.util.ArrayList<>();
                if (model.hexBox != null) result.add(model.hexBox);
                if (model.sliderA != null) result.add(model.sliderA);
                return result;
            }

            /**
             * Hit testing recomputes the layout constants from render, so padding, hexWidth and
             * sliderGap must stay equal in both methods.
             */
            @Override
            public boolean method_25402(double mouseX, double mouseY, int mouseButton) {
                int padding = 2;
                int hexWidth = 84;
                int sliderGap = 3;
                int hexLeft = lastLeft + padding;
                int hexRight = hexLeft + hexWidth;
                int sliderLeft = hexRight + sliderGap;

                // A click on the hex box, allowed only while custom is on, moves focus from the
                // alpha slider to the box and is always reported handled.
                if (model.hexBox != null && model.customGetter.get() && mouseX >= hexLeft && mouseX < hexRight
                        && mouseY >= lastTop && mouseY < lastTop + lastHeight) {
                    if (model.sliderA != null) {
                        model.sliderA.method_25365(false);
                    }
                    model.hexBox.method_25365(true);
                    model.hexBox.method_25402(mouseX, mouseY, mouseButton);
                    return true;
                }

                // A click on the slider takes focus away from the hex box before the slider
                // handles it.
                if (model.sliderA != null && mouseX >= sliderLeft && model.sliderA.method_25405(mouseX, mouseY)) {
                    if (model.hexBox != null) {
                        model.hexBox.method_25365(false);
                    }
                    return model.sliderA.method_25402(mouseX, mouseY, mouseButton);
                }

                // A click anywhere else in the row unfocuses the hex box and is left unhandled.
                if (model.hexBox != null) {
                    model.hexBox.method_25365(false);
                }

                return false;
            }

            @Override
            public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
                // Drags go only to the alpha slider; its isDragging flag ignores drags that began
                // on the hex box.
                if (model.sliderA != null) {
                    return model.sliderA.method_25403(mouseX, mouseY, button, dragX, dragY);
                }
                return false;
            }

            @Override
            public boolean method_25406(double mouseX, double mouseY, int button) {
                // Release reaches the box and the slider, so the slider's drag state always
                // clears.
                if (model.hexBox != null) {
                    model.hexBox.method_25406(mouseX, mouseY, button);
                }
                if (model.sliderA != null) {
                    return model.sliderA.method_25406(mouseX, mouseY, button);
                }
                return false;
            }

            @Override
            public boolean method_25404(int keyCode, int scanCode, int modifiers) {
                // Keys and typed characters reach the hex box only while its method_25370 check
                // passes; otherwise the row reports them unhandled.
                if (model.hexBox != null && model.hexBox.method_25370()) {
                    return model.hexBox.method_25404(keyCode, scanCode, modifiers);
                }
                return false;
            }

            @Override
            public boolean method_25400(char codePoint, int modifiers) {
                if (model.hexBox != null && model.hexBox.method_25370()) {
                    return model.hexBox.method_25400(codePoint, modifiers);
                }
                return false;
            }
        }

        /**
         * Third row: red and green sliders side by side, each half the usable width.
         */
        private class ColorRGEntry extends ColorRowEntry {
            public ColorRGEntry(ColorControlModel model) {
                super(model, null);
            }

            @Override
            public void method_25343(class_332 graphics, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovering, float partialTick) {
                updateBounds(top, left, width, height);
                model.ensureWidgetsCreated();

                int padding = 2;
                int y = top + padding;

                // Usable width minus a 2 pixel gap, halved: width 326 gives (326 - 4 - 2) / 2 =
                // 160, with red at x 45 and green at x 207.
                int halfWidth = (width - padding * 2 - 2) / 2;
                int leftX = left + padding;
                int rightX = leftX + halfWidth + 2;

                model.sliderR.method_46421(leftX);
                model.sliderR.method_46419(y);
                model.sliderR.method_25358(halfWidth);
                // Each slider's lower click bound is its own left edge, so a press in the gap or
                // on red cannot start a green drag.
                model.sliderR.setMinClickX(leftX);
                model.sliderR.field_22763 = model.customGetter.get();
                model.sliderR.syncValueAndLabel(getRed(model.colorGetter.get()));

                model.sliderG.method_46421(rightX);
                model.sliderG.method_46419(y);
                model.sliderG.method_25358(halfWidth);
                model.sliderG.setMinClickX(rightX);
                model.sliderG.field_22763 = model.customGetter.get();
                model.sliderG.syncValueAndLabel(getGreen(model.colorGetter.get()));

                model.sliderR.method_25394(graphics, mouseX, mouseY, partialTick);
                model.sliderG.method_25394(graphics, mouseX, mouseY, partialTick);

                if (!model.customGetter.get()) {
                    graphics.method_25294(left + 2, top + 2, left + width - 2, top + height - 2, color(0, 0, 0, 80));
                }
            }

            @Override
            public java.util.List<? extends class_364> method_25396() {
                java.util.List<class_364> result = new java.util.ArrayList<>();
                if (model.sliderR != null) result.add(model.sliderR);
                if (model.sliderG != null) result.add(model.sliderG);
                return result;
            }

            @Override
            public java.util.List<? extends class_6379> method_37025() {
                java.util.List<class_6379> result = new java.util.ArrayList<>();
                if (model.sliderR != null) result.add(model.sliderR);
                if (model.sliderG != null) result.add(model.sliderG);
                return result;
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int mouseButton) {
                // Red is tested first; the first slider containing the point handles the press.
                if (model.sliderR != null && model.sliderR.method_25405(mouseX, mouseY)) {
                    return model.sliderR.method_25402(mouseX, mouseY, mouseButton);
                }
                if (model.sliderG != null && model.sliderG.method_25405(mouseX, mouseY)) {
                    return model.sliderG.method_25402(mouseX, mouseY, mouseButton);
                }
                return false;
            }

            @Override
            public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
                // Both sliders receive every drag; only the one whose press started a drag acts,
                // and the results are OR-ed so either counts as handled.
                boolean handled = false;
                if (model.sliderR != null) {
                    handled |= model.sliderR.method_25403(mouseX, mouseY, button, dragX, dragY);
                }
                if (model.sliderG != null) {
                    handled |= model.sliderG.method_25403(mouseX, mouseY, button, dragX, dragY);
                }
                return handled;
            }

            @Override
            public boolean method_25406(double mouseX, double mouseY, int button) {
                // Release goes to both sliders without short-circuiting, so each clears its drag
                // state.
                boolean handled = false;
                if (model.sliderR != null) {
                    handled |= model.sliderR.method_25406(mouseX, mouseY, button);
                }
                if (model.sliderG != null) {
                    handled |= model.sliderG.method_25406(mouseX, mouseY, button);
                }
                return handled;
            }
        }

        /**
         * Fourth row: the blue slider across the full row width minus padding.
         */
        private class ColorBEntry extends ColorRowEntry {
            public ColorBEntry(ColorControlModel model) {
                super(model, null);
            }

            @Override
            public void method_25343(class_332 graphics, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovering, float partialTick) {
                updateBounds(top, left, width, height);
                model.ensureWidgetsCreated();

                int padding = 2;
                int y = top + padding;

                int sliderX = left + padding;
                // With width 326 the slider is 322 wide starting 2 pixels in from the row's left
                // edge.
                int sliderWidth = width - padding * 2;

                model.sliderB.method_46421(sliderX);
                model.sliderB.method_46419(y);
                model.sliderB.method_25358(sliderWidth);
                model.sliderB.setMinClickX(sliderX);
                model.sliderB.field_22763 = model.customGetter.get();
                model.sliderB.syncValueAndLabel(getBlue(model.colorGetter.get()));
                model.sliderB.method_25394(graphics, mouseX, mouseY, partialTick);

                if (!model.customGetter.get()) {
                    graphics.method_25294(left + 2, top + 2, left + width - 2, top + height - 2, color(0, 0, 0, 80));
                }
            }

            @Override
            public java.util.List<? extends class_364> method_25396() {
                return model.sliderB != null ? java.util.List.of(model.sliderB) : java.util.List.of();
            }

            @Override
            public java.util.List<? extends class_6379> method_37025() {
                return model.sliderB != null ? java.util.List.of(model.sliderB) : java.util.List.of();
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int mouseButton) {
                return model.sliderB != null && model.sliderB.method_25405(mouseX, mouseY)
                        && model.sliderB.method_25402(mouseX, mouseY, mouseButton);
            }

            @Override
            public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
                if (model.sliderB != null) {
                    return model.sliderB.method_25403(mouseX, mouseY, button, dragX, dragY);
                }
                return false;
            }

            @Override
            public boolean method_25406(double mouseX, double mouseY, int button) {
                if (model.sliderB != null) {
                    return model.sliderB.method_25406(mouseX, mouseY, button);
                }
                return false;
            }
        }
    }

    /**
     * Small functional interfaces used as accessor lambdas for config fields; the boolean ones
     * feed toggles and the custom flags, the int ones the stored colors.
     */
    @FunctionalInterface
    interface BooleanSupplier {
        boolean get();
    }

    @FunctionalInterface
    interface BooleanConsumer {
        void accept(boolean value);
    }

    @FunctionalInterface
    interface IntSupplier {
        int get();
    }

    @FunctionalInterface
    interface IntConsumer {
        void accept(int value);
    }

    /**
     * Always "#" plus eight upper-case digits, alpha first: 0xFF55AAFF becomes "#FF55AAFF", which
     * onHexChanged parses back to the same value.
     */
    private static String toHex(int argb) {
        return "#" + String.format("%08X", argb);
    }

    private static int getAlpha(int argb) {
        // Unsigned shift plus mask gives 0 to 255 even for negative ints: 0x80FF0000 gives 128.
        return (argb >>> 24) & 0xFF;
    }

    private static int getRed(int argb) {
        // Mask after the shift drops sign-extended bits, so 0x80FF0000 gives red 255.
        return (argb >> 16) & 0xFF;
    }

    private static int getGreen(int argb) {
        return (argb >> 8) & 0xFF;
    }

    private static int getBlue(int argb) {
        return argb & 0xFF;
    }

    /**
     * Translation keys used as the slider labels for each channel of a color control.
     */
    private enum ColorChannel {
        ALPHA("screen.cobblemon_party_extras.config.rgb.a"),
        RED("screen.cobblemon_party_extras.config.rgb.r"),
        GREEN("screen.cobblemon_party_extras.config.rgb.g"),
        BLUE("screen.cobblemon_party_extras.config.rgb.b");

        private final String labelKey;

        ColorChannel(String labelKey) {
            this.labelKey = labelKey;
        }

        public String getLabelKey() {
            return labelKey;
        }
    }
}
