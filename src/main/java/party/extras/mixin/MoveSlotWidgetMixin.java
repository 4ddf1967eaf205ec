/*
 * Draws a custom move tooltip on top of a summary-screen move slot after the slot has rendered,
 * while field_22762 is set and the slot has a move with a template. The tooltip lines, the
 * displayed type, the damage category and the type hue are built together and cached in the
 * widget. They are reused each frame until the move template or its current or max PP changes. For
 * a move named hiddenpower, the displayed type comes from the parity of the Pokémon's IVs instead
 * of the template's type.
 */
package party.extras.mixin;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.client.gui.summary.widgets.SoundlessWidget;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSlotWidget;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import party.extras.cobblemon.client.CustomTooltipRenderer;
import party.extras.cobblemon.client.tooltip.MoveTooltipBuilder;

/**
 * Remapping is off for the target class; only the injector turns it back on, so the renderWidget
 * name is resolved through the mappings.
 */
@Mixin(value = MoveSlotWidget.class, remap = false)
public abstract class MoveSlotWidgetMixin extends SoundlessWidget {

    @Shadow @Final private Move move;
    @Shadow @Final private Pokemon pokemon;

    /**
     * Together with the two PP fields below, this forms the cache key, and the template is
     * compared by reference; the other cached fields are written in the same rebuild and mean
     * nothing before the first one.
     */
    @Unique private MoveTemplate partyExtras$cachedTemplate;
    /**
     * Starting at Integer.MIN_VALUE keeps this from matching any real PP count before the first
     * build.
     */
    @Unique private int partyExtras$cachedCurrentPp = Integer.MIN_VALUE;
    @Unique private int partyExtras$cachedMaxPp = Integer.MIN_VALUE;
    /**
     * Starts empty, so nothing is drawn before the first build, and an empty list from the builder
     * also suppresses drawing.
     */
    @Unique private List<class_2561> partyExtras$cachedTooltip = List.of();
    @Unique private ElementalType partyExtras$cachedType;
    @Unique private DamageCategory partyExtras$cachedCategory;
    @Unique private int partyExtras$cachedTypeColor;

    protected MoveSlotWidgetMixin(int pX, int pY, int pWidth, int pHeight, class_2561 message) {
        super(pX, pY, pWidth, pHeight, message);
    }

    /**
     * Injecting at RETURN draws the tooltip after the slot's own rendering, so it layers above it;
     * any exception while building or drawing ends the hook and that frame shows no tooltip.
     */
    @Inject(method = "renderWidget", at = @At("RETURN"), remap = true)
    private void onRenderEnd(class_332 context, int pMouseX, int pMouseY, float pPartialTicks, CallbackInfo ci) {
        try {
            // Only while the slot is hovered
            if (field_22762 && move != null) {
                MoveTemplate moveTemplate = move.getTemplate();
                if (moveTemplate != null) {
                    int currentPp = move.getCurrentPp();
                    int maxPp = move.getMaxPp();

                    // Example: using the move drops current PP from 15 to 14, the PP mismatch
                    // forces a rebuild and the tooltip shows the new count, while unchanged frames
                    // reuse the cached lists.
                    if (partyExtras$cachedTemplate != moveTemplate
                        || partyExtras$cachedCurrentPp != currentPp
                        || partyExtras$cachedMaxPp != maxPp) {

                        partyExtras$cachedTooltip = MoveTooltipBuilder.buildTooltip(moveTemplate, currentPp, maxPp, pokemon);
                        partyExtras$cachedTemplate = moveTemplate;
                        partyExtras$cachedCurrentPp = currentPp;
                        partyExtras$cachedMaxPp = maxPp;

                        ElementalType actualType = moveTemplate.getElementalType();
                        // The name is compared ignoring case; with no Pokémon the template's own
                        // type is kept.
                        if (moveTemplate.getName().equalsIgnoreCase("hiddenpower") && pokemon != null) {
                            actualType = calculateHiddenPowerType(pokemon);
                        }

                        partyExtras$cachedType = actualType;
                        partyExtras$cachedCategory = moveTemplate.getDamageCategory();
                        partyExtras$cachedTypeColor = partyExtras$cachedType.getHue();
                    }

                    List<class_2561> tooltip = partyExtras$cachedTooltip;
                    if (!tooltip.isEmpty()) {
                        CustomTooltipRenderer.renderMoveTooltipWithIcons(
                            context, tooltip, pMouseX, pMouseY,
                            partyExtras$cachedTypeColor,
                            partyExtras$cachedType,
                            partyExtras$cachedCategory
                        );
                    }
                }
            }
        } catch (Exception e) {
            // Silent error handling
        }
    }

    @Unique
    private ElementalType calculateHiddenPowerType(Pokemon pokemon) {
        // Normal is returned for a null Pokémon, null IVs, a thrown exception or an index outside
        // the table.
        if (pokemon == null) return ElementalTypes.INSTANCE.getNORMAL();
        try {
            IVs ivs = pokemon.getIvs();
            if (ivs == null) return ElementalTypes.INSTANCE.getNORMAL();
            int hp = ivs.getOrDefault(Stats.HP);
            int atk = ivs.getOrDefault(Stats.ATTACK);
            int def = ivs.getOrDefault(Stats.DEFENCE);
            int spa = ivs.getOrDefault(Stats.SPECIAL_ATTACK);
            int spd = ivs.getOrDefault(Stats.SPECIAL_DEFENCE);
            int spe = ivs.getOrDefault(Stats.SPEED);
            // Takes one parity bit per stat, from bit 0 to bit 5 in the order HP, Attack, Defence,
            // Speed, Special Attack, Special Defence, giving 0 to 63; only whether each IV is odd
            // matters.
            int typeValue = (hp & 1) + (atk & 1) * 2 + (def & 1) * 4 + (spe & 1) * 8 + (spa & 1) * 16 + (spd & 1) * 32;
            // Scales 0..63 down to 0..15 with integer division: odd HP and Attack with the rest
            // even gives 3*15/63 = 0 (Fighting), and all odd gives 63*15/63 = 15 (Dark).
            int typeIndex = (typeValue * 15) / 63;
            // Holds sixteen entries in index order with Normal absent, so Normal can only come
            // from the fallback.
            ElementalType[] types = {
                ElementalTypes.INSTANCE.getFIGHTING(), ElementalTypes.INSTANCE.getFLYING(), ElementalTypes.INSTANCE.getPOISON(),
                ElementalTypes.INSTANCE.getGROUND(), ElementalTypes.INSTANCE.getROCK(), ElementalTypes.INSTANCE.getBUG(),
                ElementalTypes.INSTANCE.getGHOST(), ElementalTypes.INSTANCE.getSTEEL(), ElementalTypes.INSTANCE.getFIRE(),
                ElementalTypes.INSTANCE.getWATER(), ElementalTypes.INSTANCE.getGRASS(), ElementalTypes.INSTANCE.getELECTRIC(),
                ElementalTypes.INSTANCE.getPSYCHIC(), ElementalTypes.INSTANCE.getICE(), ElementalTypes.INSTANCE.getDRAGON(),
                ElementalTypes.INSTANCE.getDARK()
            };
            if (typeIndex >= 0 && typeIndex < types.length) return types[typeIndex];
        } catch (Exception e) {
            // Fallback to Normal
        }
        return ElementalTypes.INSTANCE.getNORMAL();
    }
}
