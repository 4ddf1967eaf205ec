package party.extras.mixin;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.abilities.HiddenAbility;
import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import party.extras.cobblemon.client.LearnsetLoader;
import party.extras.cobblemon.client.tooltip.AbilityTooltipBuilder;
import party.extras.cobblemon.client.tooltip.DexTooltipBuilder;
import party.extras.cobblemon.client.tooltip.NatureTooltipBuilder;
import party.extras.cobblemon.client.tooltip.TooltipRenderer;
import party.extras.cobblemon.client.tooltip.TypeTooltipBuilder;
import party.extras.config.PartyExtrasConfig;

/**
 * Mixin for Cobblemon's summary UI: draws the base stats panel and mega icon, shows tooltips on hover, and provides
 * helpers for stat retrieval, ability checks, IV coloring and rounded bar drawing.
 */
@Mixin(value = Summary.class, remap = false, priority = 1100)
public abstract class SummaryUIMixin extends class_437 {

    protected SummaryUIMixin(class_2561 title) { super(title); }

    @Shadow
    protected Pokemon selectedPokemon;

    /** Current screen: 0=Info, 1=Stats/Moves */
    @Shadow private int mainScreenIndex;

    @Unique private List<class_2561> pendingTooltip = null;
    @Unique private int tooltipX = 0;
    @Unique private int tooltipY = 0;
    @Unique private int pendingTooltipBorderColor = 0xFFFFFFFF;
    @Unique private ElementalType pendingTooltipTitleType = null;
    @Unique private String partyExtras$hiddenAbilityCacheKey = null;
    @Unique private boolean partyExtras$hiddenAbilityCacheValue = false;
    @Unique private float partyExtras$portraitStatsPanelProgress = 0.0f;

    // ===== Layout constants =====
    // Base size
    private static final int BASE_WIDTH = 331;
    private static final int BASE_HEIGHT = 161;

    // Type icon constants
    private static final int TYPE_ICON_SIZE = 18;
    private static final int TYPE_ICON_PRIMARY_X = 30;
    private static final int TYPE_ICON_Y = 123;

    private static final int TYPE_ICON_SPACING = 20;
    private static final int TERA_ICON_X = 58;
    private static final int TERA_ICON_Y = 84;
    private static final int TERA_ICON_WIDTH = 16;
    private static final int TERA_ICON_HEIGHT = 15;
    private static final int TYPE_HOVER_SIZE = 18;
    // Horizontal offset applied to type hover boxes.
    // Negative values shift the hitbox left.
    private static final int TYPE_HOVER_X_OFFSET = -5;
    private static final int TYPE_HOVER_Y_OFFSET = -2;
    private static final int TYPE_HOVER_SINGLE_RIGHT_SHIFT = 3;
    private static final int TYPE_HOVER_SECONDARY_X_OFFSET = -9 + 2;
    private static final int TYPE_HOVER_SECONDARY_GAP = 2;

    private static final int PORTRAIT_STAT_LEFT_X = 6;
    private static final int PORTRAIT_STAT_RIGHT_X = 66;
    private static final int PORTRAIT_STAT_START_Y = 50;
    private static final int PORTRAIT_STAT_LINE_HEIGHT = 6;
    private static final float PORTRAIT_STAT_SCALE = 0.45f;
    private static final int PORTRAIT_STATS_PANEL_WIDTH = 55;
    private static final int PORTRAIT_STATS_PANEL_HEIGHT = 84;
    private static final int PORTRAIT_STATS_PANEL_SLIDE_DISTANCE = PORTRAIT_STATS_PANEL_WIDTH / 3;
    private static final int PORTRAIT_STATS_PANEL_Y_OFFSET = -10;
    // Horizontal offset for summary-only base stats panel (Defaults mode).
    // Positive values move the panel to the right; negative values to the left.
    private static final int PORTRAIT_STATS_PANEL_X_OFFSET = 2;
    private static final int PORTRAIT_HOVER_X = 0;
    private static final int PORTRAIT_HOVER_Y = 0;
    private static final int PORTRAIT_HOVER_WIDTH = 108;
    private static final int PORTRAIT_HOVER_HEIGHT = 122;
    private static final String[] STAT_KEYS = {"hp", "atk", "def", "spa", "spd", "spe"};
    private static final String[] STAT_LABELS = {"HP", "ATK", "DEF", "SP.ATK", "SP.DEF", "SPEED"};
    private static final class_2960 MEGA_ICON = class_2960.method_60655("cobblemon_party_extras", "textures/gui/mega_icon.png");
    private static final int MEGA_ICON_SIZE = 10;
    private static final int MEGA_ICON_TEXTURE_SIZE = 16;
    private static final int MEGA_ICON_X = 7;
    private static final int MEGA_ICON_Y = 87;
    private static final class_2960 BASE_STATS_PANEL = class_2960.method_60655("cobblemon_party_extras", "textures/gui/basestatspanel.png");
    private static final class_2960 STAT_ICONS = class_2960.method_60655("cobblemon_party_extras", "textures/gui/stat_icons.png");
    private static final int STAT_ICON_SIZE = 7;
    private static final int STAT_ICON_TEXTURE_WIDTH = 42;

    // Info screen index
    private static final int INFO_TAB = 0;

    // ==================== RENDERING ====================


	/**
	 * Runs at RETURN of render: draws the base stats panel while the portrait is hovered and the mega icon, then
	 * collects and renders any pending tooltip.
	 */
	@Inject(method = "render(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("RETURN"), remap = true)
    private void onRender(class_332 graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		// Every step below reads this Pokémon, so nothing is drawn and no tooltip is built while
		// no Pokémon is selected.
		if (selectedPokemon == null) return;

		// Center the summary layout on screen
		int baseX = (this.field_22789 - BASE_WIDTH) / 2;
		int baseY = (this.field_22790 - BASE_HEIGHT) / 2;

		PartyExtrasConfig config = PartyExtrasConfig.get();

		// Base stats panel (only for DEFAULT mode)
		if (config.statsDisplayMode == PartyExtrasConfig.StatsDisplayMode.DEFAULT && config.showBaseStats) {
			boolean hoveringPortrait = isHoveringPortraitArea(mouseX, mouseY, baseX, baseY);
			// The panel is either fully shown or hidden; there is no partial value between 0 and 1
			// here.
			partyExtras$portraitStatsPanelProgress = hoveringPortrait ? 1.0f : 0.0f;
			if (hoveringPortrait) {
				// This puts the panel to the left of the summary: its right edge sits
				// PORTRAIT_STATS_PANEL_X_OFFSET pixels past baseX, so 2 pixels overlap the
				// summary.
				int panelX = baseX - PORTRAIT_STATS_PANEL_WIDTH + PORTRAIT_STATS_PANEL_X_OFFSET;
				// 34 is the panel's vertical start inside the layout, before the Y offset. With
				// the -10 offset, the panel top is baseY + 24.
				renderPortraitStats(graphics, panelX, baseY + 34 + PORTRAIT_STATS_PANEL_Y_OFFSET);
			}
		} else {
			partyExtras$portraitStatsPanelProgress = 0.0f;
		}

		// Mega indicator (config-dependent)
		if (config.showMegaIcon) {
			renderMegaIcon(graphics, baseX, baseY);
		}

		// Collect tooltip data during rendering
		collectTooltipData(mouseX, mouseY);

        // Render tooltip if we have one pending
		if (pendingTooltip != null && !pendingTooltip.isEmpty()) {
            // Use the graphics pose stack to ensure tooltip renders on top
            class_4587 pose = graphics.method_51448();
            // Every push must be matched by the pop below, or later drawing inherits the Z
            // translation.
            pose.method_22903();
            // Translate forward in Z to ensure tooltip renders above everything else
            pose.method_46416(0.0F, 0.0F, 2000.0F);

			// Full tooltip with title and description
            TooltipRenderer.renderStyledTooltip(graphics, field_22793, pendingTooltip,
				tooltipX, tooltipY, pendingTooltipBorderColor, pendingTooltipTitleType);

            pose.method_22909();

			// Clear after rendering
			pendingTooltip = null;
			pendingTooltipTitleType = null;
        }
	}

	/**
	 * Detects hovering over dex, ability, nature, primary/secondary/tera type icons, and type rows, then constructs
	 * appropriate tooltips via builders and sets border colors, mostly based on the Pokémon's types.
	 */
	private void collectTooltipData(int mouseX, int mouseY) {
		// Areas are tested in a fixed order and the first match returns. Where two hitboxes
		// overlap, the earlier check decides which tooltip shows.
		try {
			// Cleared up front so a title type from an earlier frame never carries over to a text
			// tooltip.
			pendingTooltipTitleType = null;
			int baseX = (this.field_22789 - BASE_WIDTH) / 2;
			int baseY = (this.field_22790 - BASE_HEIGHT) / 2;

			// First check special areas (dex, ability, nature) based on which screen we're on
			if (mainScreenIndex == INFO_TAB) {
				// Info screen specific checks
				// Check dex
				if (isHoveringDexArea(mouseX, mouseY, baseX, baseY)) {
					try {
						List<class_2561> tooltip = DexTooltipBuilder.buildDexTooltip(selectedPokemon);
						if (!tooltip.isEmpty()) {
							this.pendingTooltip = tooltip;
							this.tooltipX = mouseX + 10;
							this.tooltipY = mouseY;
							// The type hue is an RGB value; OR-ing in 0xFF000000 forces full alpha
							// for the border.
							this.pendingTooltipBorderColor = selectedPokemon.getPrimaryType().getHue() | 0xFF000000;
							return;
						}
					} catch (Exception ignored) {}
				}

				// Check ability (info screen only)
				if (isHoveringAbilityArea(mouseX, mouseY, baseX, baseY)) {
					try {
						List<class_2561> tooltip = AbilityTooltipBuilder.buildAbilityTooltip(selectedPokemon);
						if (!tooltip.isEmpty()) {
							this.pendingTooltip = tooltip;
							this.tooltipX = mouseX + 10;
							this.tooltipY = mouseY;

							// Get current ability and find if it matches any of the Pokémon's hidden abilities
							boolean isHidden = isCurrentAbilityHiddenCached();

							// Use a pink border for hidden abilities, blue for regular abilities
							this.pendingTooltipBorderColor = isHidden ? 0xFFDD88FF : 0xFF55AAFF;
							return;
						}
					} catch (Exception ignored) {}
				}

				// Check nature (info screen only)
				if (isHoveringNatureArea(mouseX, mouseY, baseX, baseY)) {
					try {
						List<class_2561> tooltip = NatureTooltipBuilder.buildNatureTooltip(selectedPokemon);
						if (!tooltip.isEmpty()) {
							this.pendingTooltip = tooltip;
							this.tooltipX = mouseX + 10;
							this.tooltipY = mouseY;
							this.pendingTooltipBorderColor = 0xFFFFFF00; // Yellow/gold for natures
							return;
						}
					} catch (Exception ignored) {}
				}
			}

			// Check primary type icon (available on all screens)
			if (isHoveringPrimaryTypeIcon(mouseX, mouseY, baseX, baseY)) {
				// A null type falls through to the next check instead of returning, so a failed
				// lookup never blocks the other tooltips.
				ElementalType type = getPrimaryType();
				if (type != null) {
					// Calculate icon position (primary is at 30, 123)
					int iconX = baseX + TYPE_ICON_PRIMARY_X;
					int iconY = baseY + TYPE_ICON_Y;
					showTypeTooltip(type, iconX, iconY);
					this.pendingTooltipBorderColor = type.getHue() | 0xFF000000;
					return;
				}
			}

			// Check secondary type icon (available on all screens)
			if (isHoveringSecondaryTypeIcon(mouseX, mouseY, baseX, baseY)) {
				// The secondary hitbox starts at 30 + 20 - 5 - 7 + 2 = 40, while the primary spans
				// 25..42. Pixels 40..42 go to the primary, because it is checked first.
				ElementalType type = getSecondaryType();
				if (type != null) {
					// Tooltip is anchored at the primary icon position
					int iconX = baseX + TYPE_ICON_PRIMARY_X;
					int iconY = baseY + TYPE_ICON_Y;
					showTypeTooltip(type, iconX, iconY);
					this.pendingTooltipBorderColor = type.getHue() | 0xFF000000;
					return;
				}
			}

			// Check tera type icon (available on all screens)
			if (isHoveringTeraTypeIcon(mouseX, mouseY, baseX, baseY)) {
				ElementalType teraType = getTeraType();
				if (teraType != null) {
					// Create custom tooltip with "Tera: [Type]" format
					String typeName = getTypeDisplayName(teraType);
					class_2561 titleComponent = class_2561.method_43470("Tera: " + typeName)
						.method_27694(style -> style.method_10982(true));
					this.pendingTooltip = List.of(titleComponent);
					// Relative to baseX this gives 58 + 16 + 8 = 82.
					this.tooltipX = baseX + TERA_ICON_X + TERA_ICON_WIDTH + 8; // 8px padding from icon's right edge
					this.tooltipY = baseY + TERA_ICON_Y + 4; // Vertically centered with icon
					this.pendingTooltipBorderColor = teraType.getHue() | 0xFF000000;
					this.pendingTooltipTitleType = teraType;
					return;
				}
			}

			// This is the last check, so it needs no return. The primary, secondary and tera icons
			// take priority over this row.
			if (mainScreenIndex == INFO_TAB) {
				// Check type area (fallback)
				if (isHoveringTypeArea(mouseX, mouseY, baseX, baseY)) {
					try {
						List<class_2561> tooltip = TypeTooltipBuilder.buildTypeTooltip(selectedPokemon);
						if (!tooltip.isEmpty()) {
							this.pendingTooltip = tooltip;
							this.tooltipX = mouseX + 10;
							this.tooltipY = mouseY;

							// Set border color based on primary type
							ElementalType primaryType = getPrimaryType();
							// If the primary type can't be read, a fixed cyan border is used
							// instead.
							this.pendingTooltipBorderColor = (primaryType != null) ?
								(primaryType.getHue() | 0xFF000000) : 0xFF55FFFF;
						}
					} catch (Exception ignored) {}
				}
			}
		} catch (Exception ignored) {}
	}

	/**
	 * Draws the summary-only base stats panel background and stat bars with labels and values, scaled and positioned
	 * for a readable display in the Pokémon summary UI.
	 */
	private void renderPortraitStats(class_332 graphics, int panelX, int panelY) {
		// Entries are -1 where no source gave a value. They are clamped to 0 when drawn below.
		int[] baseStats = getBaseStats();
		// Ordering matters: the stat rows start at panelY + 14, plus 5 more once scaled.
		int startY = panelY + 14;
		int leftX = panelX + PORTRAIT_STAT_LEFT_X;

		class_4587 pose = graphics.method_51448();
		pose.method_22903();
		// The large Z offset together with the disabled depth test keeps the panel above the
		// summary's model and widgets. Depth state is restored at the end.
		pose.method_46416(0.0F, 0.0F, 5000.0F);
		RenderSystem.disableDepthTest();
		RenderSystem.depthMask(false);

		// Draw background panel first
		graphics.method_25290(BASE_STATS_PANEL, panelX, panelY, 0.0F, 0.0F, PORTRAIT_STATS_PANEL_WIDTH, PORTRAIT_STATS_PANEL_HEIGHT, PORTRAIT_STATS_PANEL_WIDTH, PORTRAIT_STATS_PANEL_HEIGHT);

		// Draw stats on top of background
		pose.method_22905(PORTRAIT_STAT_SCALE, PORTRAIT_STAT_SCALE, 1.0f);
		// Coordinates are divided by the scale so they land on the intended screen pixels after
		// scaling. A leftX of 54 becomes round(54 / 0.45) = 120.
		int scaledLeftX = Math.round(leftX / PORTRAIT_STAT_SCALE);
		int scaledStartY = Math.round(startY / PORTRAIT_STAT_SCALE) + Math.round(5f / PORTRAIT_STAT_SCALE);
		// Title
		float titleScale = 1.3f;
		// This pushes onto the same pose stack, so the title scale multiplies the 0.45 already
		// applied. Its coordinates are divided again by 1.3.
		class_4587 titlePose = graphics.method_51448();
		titlePose.method_22903();
		titlePose.method_22905(titleScale, titleScale, 1.0f);
		// The title sits 20 scaled units above the first row. In screen pixels that is about 9.
		graphics.method_51433(field_22793, "BASE STATS", Math.round(scaledLeftX / titleScale), Math.round((scaledStartY - 20) / titleScale) + 1, 0xFFEAF2F8, true);
		titlePose.method_22909();
		// Bars
		int rowStep = 21;
		int barX = scaledLeftX;
		int barWidth = 98;
		int barHeight = 7;
		int barYOffset = 9;
		for (int i = 0; i < STAT_KEYS.length; i++) {
			// A missing stat (-1) is shown as 0 with an empty bar, not as a negative number.
			int value = Math.max(0, baseStats[i]);
			int rowY = scaledStartY + i * rowStep;
			// Label above bar
			String label = STAT_LABELS[i] + " " + value;
			graphics.method_51433(field_22793, label, scaledLeftX, rowY, 0xFFE7EEF5, true);
			// Bar below label
			int barY = rowY + barYOffset;
			drawRoundedBarBackground(graphics, barX, barY, barWidth, barHeight);
			drawRoundedBarFill(graphics, barX, barY, barWidth, barHeight, value, partyExtras$getBaseStatColor(value));
		}

		// This pop also undoes the 0.45 scale, because the scale was applied inside the same push.
		pose.method_22909();
		RenderSystem.depthMask(true);
		RenderSystem.enableDepthTest();
	}

    /**
     * Draws a rounded stat bar background with gradient shading.
     */
    @Unique
	private void drawRoundedBarBackground(class_332 graphics, int x, int y, int width, int height) {
		int top = 0xFF51565B;      // lighter inner edge
		int body = 0xFF2A2D30;     // main fill
		int bottom = 0xFF1A1C1F;    // darker outer edge
		// Ultra-simple rounded ends by clipping the top and bottom rows to corners
		graphics.method_25294(x + 2, y, x + width - 2, y + 1, top);
		graphics.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, body);
		graphics.method_25294(x + 2, y + height - 1, x + width - 2, y + height, bottom);
    }

    /**
     * Draws the filled portion of a rounded stat bar.
     */
    @Unique
	private void drawRoundedBarFill(class_332 graphics, int x, int y, int width, int height, int value, int color) {
		// The fill stays inside the 1-pixel body border: it is inset 2 pixels horizontally and 1
		// pixel vertically.
		int innerX = x + 2;
		int innerY = y + 1;
		int innerW = width - 4;
		int innerH = height - 2;
		// Values are capped at 160 for a full bar. With width 98, innerW is 94; a value of 80
		// fills round(0.5 * 94) = 47 pixels, and 200 fills all 94.
		int filled = Math.round((Math.min(value, 160) / 160.0f) * innerW);
		// A zero or negative fill draws nothing, so stats of 0 and missing stats show only the
		// background.
		if (filled <= 0) return;
	    int fillEnd = innerX + filled;
	    // The mask clears each channel's lowest bit, then adds 16 to each RGB channel. The result
	    // is a lighter top line.
	    int fillLight = ((color & 0xFFFEFEFE) + 0x00101010); // brighten top edge slightly
	    graphics.method_25294(innerX, innerY, fillEnd, innerY + innerH, color);
	    graphics.method_25294(innerX, innerY, fillEnd, innerY + 1, fillLight);
    }

    @Unique
	/**
	 * Maps a base stat value to a bar color, from red for low values through orange and yellow to green for high
	 * values (>= 90).
	 */
	private int partyExtras$getBaseStatColor(int value) {
		// The bands are 0..50 red, 51..59 orange, 60..80 yellow, 81..89 yellow-green and 90 and up
		// green.
		if (value <= 50) return 0xFFD94E4E; // low
		if (value < 60)  return 0xFFE2844A; // below medium
		if (value <= 80) return 0xFFE2C94E; // medium
		if (value < 90)  return 0xFFBFD15A; // above medium
		return 0xFF59C96D;                  // high
    }

	/**
	 * Checks if mouse is over the portrait hover zone.
	 */
	private boolean isHoveringPortraitArea(int mouseX, int mouseY, int baseX, int baseY) {
		// The hover zone is the 108x122 area at the layout's top-left corner, in unscaled screen
		// pixels.
		int portraitX = baseX + PORTRAIT_HOVER_X;
		int portraitY = baseY + PORTRAIT_HOVER_Y;
		int portraitWidth = PORTRAIT_HOVER_WIDTH;
		int portraitHeight = PORTRAIT_HOVER_HEIGHT;
		return TooltipRenderer.isMouseOver(mouseX, mouseY, portraitX, portraitY, portraitWidth, portraitHeight);
	}

	/**
	 * Draws the PartyExtras mega indicator icon above the summary screen, scaled down from its texture size.
	 */
	private void renderMegaIcon(class_332 graphics, int baseX, int baseY) {
		// The icon is drawn whenever any form of the species is a mega form, not just when the
		// current form is one.
		if (selectedPokemon == null || !canMegaEvolve(selectedPokemon)) {
			return;
		}
		int iconX = baseX + MEGA_ICON_X;
		int iconY = baseY + MEGA_ICON_Y;
		class_4587 pose = graphics.method_51448();
		pose.method_22903();
		// This Z offset is higher than the stats panel's 5000, so the icon draws above the panel
		// when the two overlap.
		pose.method_46416(0.0F, 0.0F, 10000.0F);
		RenderSystem.disableDepthTest();
		RenderSystem.depthMask(false);
		// The translation comes before the scale, so the icon position is in screen pixels while
		// the texture is drawn at the origin.
		pose.method_46416(iconX, iconY, 0.0F);
		// 10 / 16 = 0.625, so the 16-pixel texture is drawn 10 pixels wide.
		float scale = MEGA_ICON_SIZE / (float) MEGA_ICON_TEXTURE_SIZE;
		pose.method_22905(scale, scale, 1.0f);
		graphics.method_25290(MEGA_ICON, 0, 0, 0.0F, 0.0F, MEGA_ICON_TEXTURE_SIZE, MEGA_ICON_TEXTURE_SIZE, MEGA_ICON_TEXTURE_SIZE, MEGA_ICON_TEXTURE_SIZE);
		pose.method_22909();
		RenderSystem.depthMask(true);
		RenderSystem.enableDepthTest();
	}

	/**
	 * Checks if this Pokémon has any mega evolution forms.
	 */
	private boolean canMegaEvolve(Pokemon pokemon) {
		if (pokemon == null || pokemon.getSpecies() == null) return false;

        try {
            // Check if species forms list contains any "mega" forms
            var forms = pokemon.getSpecies().getForms();
            for (var form : forms) {
                // This is a substring match on the lowercased name, so any form name containing
                // "mega" counts.
                String formName = form.getName().toLowerCase();
                if (formName.contains("mega")) {
                    return true;
                }
            }
        } catch (Exception e) {
            // If we can't check forms, assume no mega evolution
        }

        return false;
    }

    /**
     * Gets the color for an IV value using a gradient from red (0) to gold (15) to green (31)
     */
	private int getIvColor(int value) {
		// Negative values mean "missing" (see createEmptyStats) and are drawn white, not on the
		// gradient.
		if (value < 0) return 0xFFFFFFFF;
		int clamped = Math.min(31, Math.max(0, value));
		// The gradient is split at t = 0.5, so IV 15 (t about 0.484, localT about 0.968) is almost
		// gold. IV 16 starts the gold-to-green half.
		float t = clamped / 31.0f;
		int start;
		int end;
		float localT;
		if (t <= 0.5f) {
			// Red to gold
			start = 0xFFCC3333;  // Red
			end = 0xFFFFCC33;    // Gold
			localT = t / 0.5f;
		} else {
			// Gold to green
			start = 0xFFFFCC33;  // Gold
			end = 0xFF33CC33;    // Green
			localT = (t - 0.5f) / 0.5f;
		}
		return lerpColor(start, end, localT);
	}

	/**
	 * Each ARGB channel is interpolated separately. Here both ends have alpha 0xFF, so alpha stays
	 * opaque.
	 */
	private int lerpColor(int start, int end, float t) {
		int a = lerpChannel((start >> 24) & 0xFF, (end >> 24) & 0xFF, t);
		int r = lerpChannel((start >> 16) & 0xFF, (end >> 16) & 0xFF, t);
		int g = lerpChannel((start >> 8) & 0xFF, (end >> 8) & 0xFF, t);
		int b = lerpChannel(start & 0xFF, end & 0xFF, t);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	private int lerpChannel(int start, int end, float t) {
		return Math.round(start + (end - start) * t);
	}

	/**
	 * Formats a stat value, returning an empty string for missing values.
	 */
	private String formatStatValue(int value) {
		// Missing stats use -1, which turns into an empty string here instead of "-1".
		return value >= 0 ? Integer.toString(value) : "";
	}

	private int[] getBaseStats() {
		// Every entry starts at -1, which means "not found". 0 is a real value, so it can't be
		// used as the marker.
		int[] values = createEmptyStats();
		if (selectedPokemon == null) return values;
		try {
			Object form = selectedPokemon.getForm();
			if (form != null) {
				// Several getter and field names are tried in turn; the first non-null object is
				// used.
				Object formStats = invokeNoArg(form, "getBaseStats");
				if (formStats == null) {
					formStats = invokeNoArg(form, "getStats");
				}
				if (formStats == null) {
					formStats = getFieldValue(form, "baseStats");
				}
				if (formStats == null) {
					formStats = getFieldValue(form, "stats");
				}
				if (formStats != null) {
					fillStats(values, formStats);
				}
			}
		} catch (Exception ignored) {}
		// Species data is consulted only when the form gave no stat at all. A partial form result
		// is kept as it is.
		if (allStatsEmpty(values)) {
			try {
				Object species = selectedPokemon.getSpecies();
				if (species != null) {
					Object stats = invokeNoArg(species, "getBaseStats");
					if (stats == null) {
						stats = invokeNoArg(species, "getStats");
					}
					if (stats == null) {
						stats = getFieldValue(species, "baseStats");
					}
					if (stats == null) {
						stats = getFieldValue(species, "stats");
					}
					fillStats(values, stats);
				}
			} catch (Exception ignored) {}
		}
		// Fallback to learnset data if API retrieval fails
		try {
			LearnsetLoader.CachedSpeciesData data = LearnsetLoader.getSpeciesData(selectedPokemon);
			if (data != null && data.baseStats != null && !data.baseStats.isEmpty()) {
				fillMissingStats(values, data.baseStats);
			}
		} catch (Exception ignored) {}
		return values;
	}

	private boolean allStatsEmpty(int[] stats) {
		if (stats == null) return true;
		for (int stat : stats) {
			// Any entry of 0 or more counts as found.
			if (stat >= 0) return false;
		}
		return true;
	}

	private int[] getIvs() {
		int[] values = createEmptyStats();
		if (selectedPokemon == null) return values;
        try {
            // The getters and fields are tried in this order, and only the first non-null object
            // is read. A later name is never tried once an earlier one returns something.
            Object ivs = invokeNoArg(selectedPokemon, "getIvs");
            if (ivs == null) ivs = invokeNoArg(selectedPokemon, "getIVs");
            if (ivs == null) ivs = getFieldValue(selectedPokemon, "ivs");
            if (ivs == null) ivs = invokeNoArg(selectedPokemon, "getIvStore");
            if (ivs == null) ivs = invokeNoArg(selectedPokemon, "getIVStore");
            if (ivs == null) ivs = invokeNoArg(selectedPokemon, "getIvValues");
            if (ivs == null) ivs = invokeNoArg(selectedPokemon, "getIVValues");
            if (ivs == null) ivs = invokeNoArg(selectedPokemon, "getIndividualValues");
            if (ivs == null) ivs = getFieldValue(selectedPokemon, "ivStore");
            if (ivs == null) ivs = getFieldValue(selectedPokemon, "ivValues");
            if (ivs == null) ivs = getFieldValue(selectedPokemon, "individualValues");
            fillStats(values, ivs);
		} catch (Exception ignored) {}
		return values;
	}

	private int[] createEmptyStats() {
		// The array length follows STAT_KEYS, so every stat array has the same index order: hp,
		// atk, def, spa, spd, spe.
		int[] values = new int[STAT_KEYS.length];
		for (int i = 0; i < values.length; i++) {
			values[i] = -1;
		}
		return values;
	}

	private void fillStats(int[] target, Object stats) {
		if (stats == null) return;
		for (int i = 0; i < STAT_KEYS.length; i++) {
			// Stats that can't be read keep their current value, so earlier data and the -1 marker
			// survive.
			Integer value = readStatValue(stats, STAT_KEYS[i]);
			if (value != null) {
				target[i] = value;
			}
		}
	}

	private void fillMissingStats(int[] target, Object stats) {
		if (stats == null || target == null) return;
		for (int i = 0; i < STAT_KEYS.length; i++) {
			// Entries already filled (0 or more) are skipped, so this only fills gaps.
			if (target[i] >= 0) continue;
			Integer value = readStatValue(stats, STAT_KEYS[i]);
			if (value != null) {
				target[i] = value;
			}
		}
	}

    private Integer readStatValue(Object stats, String key) {
        if (stats == null || key == null) return null;
        // Order matters: the effective-IV getters are tried first, so an IV store that has them
        // reports effective values, not raw ones.
        Integer effectiveValue = readEffectiveIv(stats, key);
        if (effectiveValue != null) return effectiveValue;
        Integer statValue = readStatByCobblemonStat(stats, key);
        if (statValue != null) return statValue;
        // Map keys are tried in this order: an exact key text, ignoring case; then the Cobblemon
        // Stat object; then the alternative spellings. The first match returns, even if its value
        // can't be turned into an int.
        if (stats instanceof Map<?, ?> map) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                if (entry.getKey() != null && key.equalsIgnoreCase(entry.getKey().toString())) {
                    return extractInt(entry.getValue());
                }
            }
            try {
                Stat stat = Stats.Companion.getStat(key);
                if (map.containsKey(stat)) {
                    return extractInt(map.get(stat));
                }
            } catch (Exception ignored) {}
            // Try alternative key formats (uppercase, different names)
            String[] altKeys = getAlternativeKeys(key);
            for (String altKey : altKeys) {
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    if (entry.getKey() != null && altKey.equalsIgnoreCase(entry.getKey().toString())) {
                        return extractInt(entry.getValue());
                    }
                }
            }
        }

        // Try various method name conventions
        String methodSuffix = switch (key) {
            case "hp" -> "Hp";
            case "atk" -> "Atk";
            case "def" -> "Def";
            case "spa" -> "SpAtk";
            case "spd" -> "SpDef";
            case "spe" -> "Spe";
            default -> key;
        };
        Integer viaMethod = tryStatMethod(stats, methodSuffix, key);
        if (viaMethod != null) return viaMethod;

        // Ultimate fallback: try reflection fields with all variations
        Object fieldValue = getFieldValue(stats, key);
        if (fieldValue == null && methodSuffix != null) {
            fieldValue = getFieldValue(stats, methodSuffix);
        }
        if (fieldValue == null) {
            // Try alternative field names
            String altKey = getAltFieldKey(key);
            fieldValue = getFieldValue(stats, altKey);
        }
        return extractInt(fieldValue);
    }

    /**
     * Get alternative key formats for a stat key (uppercase, different names)
     */
    private String[] getAlternativeKeys(String key) {
        return switch (key) {
            case "hp" -> new String[]{"HP", "health", "Health", "HEALTH"};
            case "atk" -> new String[]{"ATK", "attack", "Attack", "ATTACK"};
            case "def" -> new String[]{"DEF", "defense", "Defense", "DEFENSE", "defence", "Defence"};
            case "spa" -> new String[]{"SPA", "SPATK", "spatk", "SpAtk", "special_attack", "specialAttack", "SpecialAttack"};
            case "spd" -> new String[]{"SPD", "SPDEF", "spdef", "SpDef", "special_defense", "specialDefense", "SpecialDefense", "special_defence"};
            case "spe" -> new String[]{"SPE", "speed", "Speed", "SPEED"};
            default -> new String[0];
        };
    }

    /**
     * Try various method name conventions to get stat value
     */
    private Integer tryStatMethod(Object stats, String methodSuffix, String key) {
        // For "spa" this tries getSpAtk, getSPATK, getspa, getSPA, getSpecialAttack and
        // getSPECIALATTACK, in that order.
        List<String> methodNames = new ArrayList<>();
        if (methodSuffix != null) {
            methodNames.add("get" + methodSuffix);
            methodNames.add("get" + methodSuffix.toUpperCase());
        }
        methodNames.add("get" + key);
        methodNames.add("get" + key.toUpperCase());
        String altKey = getAltMethodKey(key);
        if (altKey != null) {
            methodNames.add("get" + altKey);
            methodNames.add("get" + altKey.toUpperCase());
        }

        for (String methodName : methodNames) {
            Object value = invokeNoArg(stats, methodName);
            Integer intValue = extractInt(value);
            if (intValue != null) return intValue;
        }

        // Try generic get/getStat/getValue with key argument
        Object value = invokeSingleArg(stats, "get", key);
        Integer intValue = extractInt(value);
        if (intValue != null) return intValue;

        value = invokeSingleArg(stats, "getStat", key);
        intValue = extractInt(value);
        if (intValue != null) return intValue;

        value = invokeSingleArg(stats, "getValue", key);
        return extractInt(value);
    }

    /**
     * Try to read stat using Cobblemon's Stats.Companion.getStat()
     */
	private Integer readStatByCobblemonStat(Object stats, String key) {
		try {
			// An unknown key throws here, and that is caught below, so the method returns null and
			// the caller's other strategies run.
			var stat = Stats.Companion.getStat(key);
			// Try getOrDefault
			Object value = invokeSingleArg(stats, "getOrDefault", Stat.class, stat);
			Integer intValue = extractInt(value);
			if (intValue != null) return intValue;
			// Try get with Stat type
			value = invokeSingleArg(stats, "get", Stat.class, stat);
			intValue = extractInt(value);
			if (intValue != null) return intValue;
			// Try direct map access if stats is a Map
			if (stats instanceof Map<?, ?> map) {
				if (map.containsKey(stat)) {
					return extractInt(map.get(stat));
				}
				// Try all entries with matching identifiers
				for (var entry : map.entrySet()) {
					// This matches by identifier, so a different Stat instance with the same
					// identifier still counts as a match.
					if (entry.getKey() instanceof Stat mapStat) {
						if (mapStat.getIdentifier().equals(stat.getIdentifier())) {
							return extractInt(entry.getValue());
						}
					}
				}
			}
		} catch (Exception ignored) {}
		return null;
	}

    /**
     * Try to read an effective IV value for the stat
     */
	private Integer readEffectiveIv(Object stats, String key) {
		try {
			Stat stat = Stats.Companion.getStat(key);
			// These three lookups are what make IV stores return effective values. Plain stat maps
			// have none of them and fall through.
			Object value = invokeSingleArg(stats, "getEffectiveBattleIV", Stat.class, stat);
			Integer intValue = extractInt(value);
			if (intValue != null) return intValue;

			value = invokeSingleArg(stats, "getEffectiveIV", Stat.class, stat);
			intValue = extractInt(value);
			if (intValue != null) return intValue;

			value = invokeSingleArg(stats, "getEffective", Stat.class, stat);
			return extractInt(value);
		} catch (Exception ignored) {}
		return null;
	}

	private String getAltMethodKey(String key) {
		if (key == null) return null;
		return switch (key) {
			case "atk" -> "Attack";
			case "def" -> "Defense";
			case "spa" -> "SpecialAttack";
			case "spd" -> "SpecialDefense";
			case "spe" -> "Speed";
			default -> null;
		};
	}

	private String getAltFieldKey(String key) {
		if (key == null) return null;
		return switch (key) {
			case "atk" -> "attack";
			case "def" -> "defense";
			case "spa" -> "specialAttack";
			case "spd" -> "specialDefense";
			case "spe" -> "speed";
			default -> null;
		};
	}

	private Object invokeNoArg(Object target, String methodName) {
		if (target == null || methodName == null) return null;
		try {
			// getMethod only finds public methods, inherited ones included. Any lookup or
			// invocation failure gives null.
			return target.getClass().getMethod(methodName).invoke(target);
		} catch (Exception ignored) {}
		return null;
	}

	private Object invokeSingleArg(Object target, String methodName, String arg) {
		if (target == null || methodName == null) return null;
		try {
			return target.getClass().getMethod(methodName, String.class).invoke(target, arg);
		} catch (Exception ignored) {}
		return null;
	}

	private Object invokeSingleArg(Object target, String methodName, Class<?> paramType, Object arg) {
		if (target == null || methodName == null || paramType == null) return null;
		try {
			return target.getClass().getMethod(methodName, paramType).invoke(target, arg);
		} catch (Exception ignored) {}
		return null;
	}

	private Object getFieldValue(Object target, String fieldName) {
		if (target == null || fieldName == null) return null;
		try {
			// getField finds public fields, inherited ones included. getDeclaredField then covers
			// non-public fields of the exact runtime class only, not its superclasses.
			Field field = target.getClass().getField(fieldName);
			field.setAccessible(true);
			return field.get(target);
		} catch (Exception ignored) {}
		try {
			Field field = target.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			return field.get(target);
		} catch (Exception ignored) {}
		return null;
	}

	private Integer toInt(Object value) {
		if (value instanceof Number number) {
			// Any Number is accepted. Fractional values are cut toward zero by intValue.
			return number.intValue();
		}
		return null;
	}

	/**
	 * Extract an int from a number or from a stat object exposing a value getter
	 */
	private Integer extractInt(Object value) {
		// A plain number is used directly. Otherwise the getters below are tried on the object.
		Integer direct = toInt(value);
		if (direct != null) return direct;
		if (value == null) return null;

		// Try common value getter methods
		List<String> methodNames = List.of(
			"getValue",
			"getEffectiveValue",
			"getEffective",
			"getFinalValue",
			"getModifiedValue",
			"getActualValue",
			"getRaisedValue",
			"getHyperTrainedValue",
			"getMaxValue",
			"getMaxedValue"
		);

		// The getters are tried in list order and the first numeric result wins. getValue is
		// preferred over the effective or maxed variants.
		for (String methodName : methodNames) {
			Object methodValue = invokeNoArg(value, methodName);
			Integer intValue = toInt(methodValue);
			if (intValue != null) return intValue;
		}

		return null;
	}

	/**
	 * Checks if mouse is over the ability area.
	 */
	private boolean isHoveringAbilityArea(int mouseX, int mouseY, int baseX, int baseY) {
		// Ability row hitbox, 15 pixels tall
		int abilityX = baseX + 77 + 8;
		// The dex, type, nature and ability rows share x and width and are 15 pixels tall. Their
		// tops are at 27, 42, 72 and 87 below baseY.
		int abilityY = baseY + 12 + 75;
		int abilityWidth = 118;
		int abilityHeight = 15;

		return TooltipRenderer.isMouseOver(mouseX, mouseY, abilityX, abilityY, abilityWidth, abilityHeight);
	}

	/**
	 * Checks if mouse is over the nature area.
	 */
	private boolean isHoveringNatureArea(int mouseX, int mouseY, int baseX, int baseY) {
		// Nature row hitbox, 15 pixels tall
		int natureX = baseX + 77 + 8;
		int natureY = baseY + 12 + 60;
		int natureWidth = 118;
		int natureHeight = 15;

		return TooltipRenderer.isMouseOver(mouseX, mouseY, natureX, natureY, natureWidth, natureHeight);
	}

	/**
	 * Checks if mouse is over the type area.
	 */
	private boolean isHoveringTypeArea(int mouseX, int mouseY, int baseX, int baseY) {
		// Type row hitbox, 15 pixels tall
		int typeX = baseX + 77 + 8;
		int typeY = baseY + 12 + 30;
		int typeWidth = 118;
		int typeHeight = 15;

		return TooltipRenderer.isMouseOver(mouseX, mouseY, typeX, typeY, typeWidth, typeHeight);
	}

	/**
	 * Checks if mouse is over the primary type icon.
	 */
	private boolean isHoveringPrimaryTypeIcon(int mouseX, int mouseY, int baseX, int baseY) {
		// With only one type, the hitbox moves 3 pixels right, from 25 to 28 relative to baseX.
		int offset = (getSecondaryType() == null) ? TYPE_HOVER_SINGLE_RIGHT_SHIFT : 0;
		int typeX = baseX + TYPE_ICON_PRIMARY_X + TYPE_HOVER_X_OFFSET + offset;
		int typeY = baseY + TYPE_ICON_Y + TYPE_HOVER_Y_OFFSET;
		return TooltipRenderer.isMouseOver(mouseX, mouseY, typeX, typeY, TYPE_HOVER_SIZE, TYPE_HOVER_SIZE);
	}

	/**
	 * Checks if mouse is over the secondary type icon.
	 */
	private boolean isHoveringSecondaryTypeIcon(int mouseX, int mouseY, int baseX, int baseY) {
		// Without a secondary type no hitbox exists, so the primary check owns that area.
		if (getSecondaryType() == null) {
			return false;
		}
		int typeX = baseX + TYPE_ICON_PRIMARY_X + TYPE_ICON_SPACING + TYPE_HOVER_X_OFFSET
				+ TYPE_HOVER_SECONDARY_X_OFFSET + TYPE_HOVER_SECONDARY_GAP;
		int typeY = baseY + TYPE_ICON_Y + TYPE_HOVER_Y_OFFSET;
		return TooltipRenderer.isMouseOver(mouseX, mouseY, typeX, typeY, TYPE_HOVER_SIZE, TYPE_HOVER_SIZE);
	}

	/**
	 * Checks if mouse is over the tera type icon.
	 */
	private boolean isHoveringTeraTypeIcon(int mouseX, int mouseY, int baseX, int baseY) {
		int typeX = baseX + TERA_ICON_X;
		int typeY = baseY + TERA_ICON_Y;
		return TooltipRenderer.isMouseOver(mouseX, mouseY, typeX, typeY, TERA_ICON_WIDTH, TERA_ICON_HEIGHT);
	}

	/**
	 * Shows a tooltip for a specific type.
	 */
	private void showTypeTooltip(ElementalType type, int iconX, int iconY) {
		String typeName = getTypeDisplayName(type);
		class_2561 titleComponent = class_2561.method_43470(typeName)
			.method_27694(style -> style.method_10982(true));
		this.pendingTooltip = List.of(titleComponent);
		// Relative to baseX this gives 30 + 18 + 10 = 58. The primary and secondary tooltips both
		// use this anchor.
		this.tooltipX = iconX + TYPE_ICON_SIZE + 10; // 10px padding from icon's right edge
		this.tooltipY = iconY + 4; // Vertically centered with icon
		this.pendingTooltipTitleType = type;
	}

	/**
	 * Gets the primary type of the selected Pokémon.
	 */
	private ElementalType getPrimaryType() {
		try {
			return selectedPokemon != null ? selectedPokemon.getPrimaryType() : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Gets the secondary type of the selected Pokémon.
	 */
	private ElementalType getSecondaryType() {
		try {
			return selectedPokemon != null ? selectedPokemon.getSecondaryType() : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Gets the tera type of the selected Pokémon using reflection.
	 */
	private ElementalType getTeraType() {
		if (selectedPokemon == null) {
			return null;
		}

		try {
			// Try to get teraType using reflection
			Method method = selectedPokemon.getClass().getMethod("getTeraType");
			Object result = method.invoke(selectedPokemon);

			if (result instanceof ElementalType) {
				return (ElementalType) result;
			}

			if (result == null) {
				return null;
			}

			// Otherwise try to get the ElementalType via getType()
			Method getType = result.getClass().getMethod("getType");
			Object typeResult = getType.invoke(result);

			if (typeResult instanceof ElementalType) {
				return (ElementalType) typeResult;
			}

			// Try showdownId mapping
			Method showdownIdMethod = result.getClass().getMethod("showdownId");
			Object idResult = showdownIdMethod.invoke(result);
			if (!(idResult instanceof String showdownIdValue)) {
				return null;
			}
			return getTypeFromName(showdownIdValue);

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Gets the display name of an ElementalType.
	 */
	private String getTypeDisplayName(ElementalType type) {
		try {
			return type.getDisplayName().getString();
		} catch (Exception e) {
			// If the localized display name can't be read, the internal name is used.
			return type.getName();
		}
	}

	/**
	 * Maps type name string to ElementalType.
	 */
	private ElementalType getTypeFromName(String typeName) {
		if (typeName == null) return null;

		// Matching ignores case. Any name outside the 18 listed gives null, and then no tera
		// tooltip is shown.
		return switch (typeName.toLowerCase()) {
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

	/**
     * Checks if mouse is over the dex area.
     */
    private boolean isHoveringDexArea(int mouseX, int mouseY, int baseX, int baseY) {
        // Dex row hitbox, 15 pixels tall
        int dexX = baseX + 77 + 8;
        int dexY = baseY + 12 + 15;
        int dexWidth = 118;
        int dexHeight = 15;

        return TooltipRenderer.isMouseOver(mouseX, mouseY, dexX, dexY, dexWidth, dexHeight);
    }

    /**
     * Checks if the current ability is hidden (compares with pokemon's hidden abilities).
     */
    private boolean isCurrentAbilityHidden() {
        try {
            if (selectedPokemon == null || selectedPokemon.getAbility() == null) {
                return false;
            }

            String currentAbilityName = selectedPokemon.getAbility().getTemplate().getName();

            // Get all abilities for this Pokémon's form
            Object abilityPool = selectedPokemon.getForm().getAbilities();
            Method getMappingMethod = abilityPool.getClass().getMethod("getMapping");
            //noinspection unchecked
            Map<Priority, List<PotentialAbility>> mapping = (Map<Priority, List<PotentialAbility>>) getMappingMethod.invoke(abilityPool);

            // Find the potential ability that matches the current ability
            for (Map.Entry<Priority, List<PotentialAbility>> entry : mapping.entrySet()) {
                // The ability is matched by template name. The first match in map iteration order
                // decides the result.
                for (PotentialAbility potential : entry.getValue()) {
                    if (potential.getTemplate().getName().equals(currentAbilityName)) {
                        return potential instanceof HiddenAbility;
                    }
                }
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

	@Unique
	private boolean isCurrentAbilityHiddenCached() {
		String cacheKey = null;
		try {
			if (selectedPokemon != null && selectedPokemon.getAbility() != null) {
				// The key combines the UUID and the ability name, so switching Pokémon or changing
				// the ability forces a fresh lookup.
				cacheKey = selectedPokemon.getUuid() + ":" + selectedPokemon.getAbility().getTemplate().getName();
			}
		} catch (Exception ignored) {}

		// A null key never matches, so a Pokémon with no readable ability is looked up again every
		// frame.
		if (cacheKey != null && cacheKey.equals(partyExtras$hiddenAbilityCacheKey)) {
			return partyExtras$hiddenAbilityCacheValue;
		}

		boolean hidden = isCurrentAbilityHidden();
		// Only one entry is kept; each new key replaces the previous one.
		partyExtras$hiddenAbilityCacheKey = cacheKey;
		partyExtras$hiddenAbilityCacheValue = hidden;
		return hidden;
	}
}
