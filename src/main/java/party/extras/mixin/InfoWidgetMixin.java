package party.extras.mixin;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.client.gui.summary.widgets.SoundlessWidget;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.info.InfoWidget;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.abilities.HiddenAbility;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import party.extras.cobblemon.client.AbilityRenderContext;
import party.extras.cobblemon.client.LearnsetLoader;
import party.extras.config.PartyExtrasConfig;

/**
 * Targets the info page of the summary screen. remap = false because the target is a mod class,
 * and each injector opts back in with remap = true for the vanilla renderWidget name.
 */
@Mixin(value = InfoWidget.class, remap = false)
public abstract class InfoWidgetMixin extends SoundlessWidget {

    /**
     * Bound to the target's own pokemon field. It is read on every frame, and each cached value
     * below is filled only once per widget instance.
     */
    @Shadow @Final private Pokemon pokemon;

    protected InfoWidgetMixin(int pX, int pY, int pWidth, int pHeight, class_2561 message) {
        super(pX, pY, pWidth, pHeight, message);
    }

    /**
     * Boxed Booleans and Integers so that null can mean "not computed yet". A null result keeps
     * being retried on later frames until a value is found.
     */
    @Unique
    private Boolean cachedIsHidden = null;

    @Unique
    private String cachedAbilityName = null;

    @Unique
    private String cachedNatureName = null;

    @Unique
    private String cachedOTName = null;

    @Unique
    private String cachedSpeciesName = null;

    @Unique
    private Integer cachedPrimaryTypeColor = null;

    @Unique
    private String cachedDexNumber = null;

    /**
     * Runs before the vanilla widget draws its rows, so AbilityRenderContext already holds this
     * Pokemon's values when other hooks read it during the same render pass.
     */
    @Inject(method = "renderWidget", at = @At("HEAD"), remap = true)
    private void onRenderStart(class_332 context, int pMouseX, int pMouseY, float pPartialTicks, CallbackInfo ci) {
        try {
            // Pushed first so the matching pop in onRenderEnd stays balanced. If a later step
            // throws, the catch still leaves the push in place, and the RETURN hook does the pop.
            AbilityRenderContext.pushInfoWidgetRender();

            // Check if Pokemon has a hidden ability (cache it)
            if (cachedIsHidden == null || cachedAbilityName == null) {
                // Both values are recomputed whenever either one is missing. A Pokemon with no
                // ability leaves the name null, so the reflection check runs again on every frame.
                cachedIsHidden = checkIfHiddenAbility();

                // Get ability name (cache it too)
                if (pokemon != null && pokemon.getAbility() != null) {
                    cachedAbilityName = class_2561.method_43471(pokemon.getAbility().getDisplayName()).getString();
                }
            }

            // Get nature (cache it)
            if (cachedNatureName == null && pokemon != null && pokemon.getNature() != null) {
                var natureDisplayName = pokemon.getNature().getDisplayName();
                class_2561 natureComponent = class_2561.method_43471(natureDisplayName);
                cachedNatureName = natureComponent.getString();
            }

            // Get OT name (cache it)
            if (cachedOTName == null && pokemon != null) {
                // Try to get the original trainer name
                String otName = pokemon.getOriginalTrainerName();

                // An empty name counts as absent and falls through to the trainer identifier.
                if (otName != null && !otName.isEmpty()) {
                    cachedOTName = otName;
                } else if (pokemon.getOriginalTrainer() != null) {
                    // Fall back to a shortened original trainer ID if the name is not available
                    String otId = pokemon.getOriginalTrainer().toString();
                    cachedOTName = otId.length() > 15 ? otId.substring(0, 15) + "..." : otId;
                }
            }

            // Get species info (cache it)
            if ((cachedSpeciesName == null || cachedPrimaryTypeColor == null) && pokemon != null && pokemon.getSpecies() != null) {
                // Get species name
                cachedSpeciesName = pokemon.getSpecies().getTranslatedName().getString();

                // Get primary type for color
                cachedPrimaryTypeColor = pokemon.getPrimaryType().getHue();
            }

            // Get Pokedex number (cache it)
            if (cachedDexNumber == null && pokemon != null && pokemon.getSpecies() != null) {
                // Dex number is 4 digits
                cachedDexNumber = String.format("%04d", pokemon.getSpecies().getNationalPokedexNumber());
            }

            // Set cached values in AbilityRenderContext
            AbilityRenderContext.setAbility(cachedAbilityName, cachedIsHidden);
            // Every setter is called on each frame, even with null values, so a field that was
            // never resolved is passed on as null rather than left over from an earlier widget.
            AbilityRenderContext.setNature(cachedNatureName);
            AbilityRenderContext.setOT(cachedOTName);
            AbilityRenderContext.setSpecies(cachedSpeciesName, cachedPrimaryTypeColor);
            AbilityRenderContext.setDexNumber(cachedDexNumber);

        } catch (Exception ignored) {
            // Silently handle any errors
        }
    }

    /**
     * Draws after vanilla content so the H badge and the extra rows sit on top of it.
     */
    @Inject(method = "renderWidget", at = @At("RETURN"), remap = true)
    private void onRenderEnd(class_332 context, int pMouseX, int pMouseY, float pPartialTicks, CallbackInfo ci) {
        try {
            // Render H indicator if hidden ability
            if (cachedIsHidden == null) {
                // Detection hasn't run yet, check now
                cachedIsHidden = checkIfHiddenAbility();
            }

            // Auto-unboxing. If the check were to return null this would throw, and the catch
            // would then skip the pop and clear below.
            if (cachedIsHidden) {
                // The fixed offsets put the badge next to the ability row of the vanilla layout.
                // They must change if that layout moves.
                int abilityRowY = this.method_46427() + 75 + 6;
                int hIndicatorX = this.method_46426() + 48;

                // Draw the indicator scaled down
                class_4587 pose = context.method_51448();
                pose.method_22903();
                float scale = 0.65f;
                pose.method_22905(scale, scale, 1.0f);

                // Get the actual scaled coordinates
                int scaledX = (int)(hIndicatorX / scale);
                // The pose is scaled by 0.65, so screen coordinates are divided by it. For
                // example, x = 100 becomes 153, which draws back at about x 100 on screen.
                int scaledY = (int)(abilityRowY / scale);

                // Draw background rectangle (scaled)
                int boxPadding = 3;
                // Box width is the glyph width plus 3 px of padding on each side, measured in
                // scaled space.
                int boxWidth = class_310.method_1551().field_1772.method_1727("H") + boxPadding * 2;
                int boxHeight = 10;
                context.method_25294(scaledX - boxPadding + 1, scaledY - 1, scaledX + boxWidth - boxPadding - 2, scaledY + boxHeight - 2, 0xC0000000); // Dark semi-transparent black background

                // Draw top and left border
                int lavenderColor = 0x60AA00FF;  // Semi-transparent purple
                context.method_25294(scaledX - boxPadding + 1, scaledY - 1, scaledX + boxWidth - boxPadding - 2, scaledY, lavenderColor); // Top
                context.method_25294(scaledX - boxPadding + 1, scaledY - 1, scaledX - boxPadding + 2, scaledY + boxHeight - 2, lavenderColor); // Left

                class_2561 hIndicator = class_2561.method_43470("H");
                context.method_51439(class_310.method_1551().field_1772, hIndicator, scaledX, scaledY, 0xDD88FF, false);

                // Pops the push made inside this branch. Draw calls between the push and this pop
                // must not throw, or the pose stack is left unbalanced.
                pose.method_22909();
            }

            // The config is read on every frame, so a toggle takes effect immediately.
            if (PartyExtrasConfig.get().showEggGroupAndHappiness) {
                renderEggGroupAndHappiness(context);
            }

            // Pop render state to restore previous state
            AbilityRenderContext.popInfoWidgetRender();

            // Clear context at the end
            AbilityRenderContext.clear();

        } catch (Exception ignored) {
            // Silently handle any errors
        }
    }

    @Unique
    private void renderEggGroupAndHappiness(class_332 context) {
        // Each section has its own try, so a failure in happiness does not hide the egg groups,
        // and the other way round.
        try {
            if (pokemon == null) return;

            class_4587 pose = context.method_51448();
            class_327 font = class_310.method_1551().field_1772;

            // Position: Egg Groups at bottom left of InfoWidget
            int startX = this.method_46426() + 8;
            // The offset of 125 places these rows below the vanilla content. Together with the 0.6
            // scale, it assumes the widget's fixed height.
            int startY = this.method_46427() + 125;

            // Scale down by 40% (make it 60% of original)
            float smallScale = 0.60f;
            pose.method_22903();
            pose.method_22905(smallScale, smallScale, 1.0f);

            // Adjust startX and startY for scaling
            int scaledX = (int)(startX / smallScale);
            int scaledY = (int)(startY / smallScale);

            // lineOffset is in scaled units: 12 after the happiness line, then 10 for each egg
            // group.
            int lineOffset = 0;

            // Render Friendship/Happiness first
            try {
                int happiness = pokemon.getFriendship();

                // Determine color based on happiness level
                int happinessColor;
                // Colour bands over the 0–255 range: 220+ green, 160–219 yellow, 100–159 orange,
                // and anything below red.
                if (happiness >= 220) {
                    happinessColor = 0xFF55FF55; // Green for high happiness
                } else if (happiness >= 160) {
                    happinessColor = 0xFFFFFF55; // Yellow for good happiness
                } else if (happiness >= 100) {
                    happinessColor = 0xFFFFAA55; // Orange for normal happiness
                } else {
                    happinessColor = 0xFFFF5555; // Red for low happiness
                }

                // "Happiness: " label in grey
                context.method_51433(font, "Happiness:", scaledX, scaledY + lineOffset, 0xFFAAAAAA, true);

                // Value with color
                String happinessText = happiness + "/255";
                // Measured with the trailing space so the value starts one space after the grey
                // label.
                int labelWidth = font.method_1727("Happiness: ");
                context.method_51433(font, happinessText, scaledX + labelWidth, scaledY + lineOffset, happinessColor, true);
            } catch (Exception ignored) {
                // If happiness fails, skip it
            }

            // Leave space below happiness
            lineOffset += 12;

            // Collect and render Egg Groups
            try {
                // Get egg groups from the species form
                Iterable<?> eggGroups = pokemon.getForm().getEggGroups();
                // The element type is read reflectively via getShowdownID, which falls back to
                // toString, so no compile-time dependency on that class is needed.
                List<String> eggGroupNames = new ArrayList<>();

                if (eggGroups != null && eggGroups.iterator().hasNext()) {
                    for (Object eggGroup : eggGroups) {
                        // Use reflection to get the showdown ID
                        try {
                            Method method = eggGroup.getClass().getMethod("getShowdownID");
                            eggGroupNames.add((String) method.invoke(eggGroup));
                        } catch (Exception e) {
                            // If reflection fails, just use toString
                            eggGroupNames.add(eggGroup.toString());
                        }
                    }
                }

                // Fall back to the loaded species data
                if (eggGroupNames.isEmpty()) {
                    // Only used when the form reports no egg groups, or when that step threw
                    // before adding any.
                    LearnsetLoader.CachedSpeciesData fallbackData = LearnsetLoader.getSpeciesData(pokemon);

                    if (fallbackData != null && !fallbackData.eggGroups.isEmpty()) {
                        eggGroupNames.addAll(fallbackData.eggGroups);
                    }
                }

                if (!eggGroupNames.isEmpty()) {
                    // First line: "Egg Group: " followed by first egg group
                    String eggGroupLabelText = "Egg Group:";
                    // The label is drawn once, at the same y as the first group. Each following
                    // group is indented by the label width.
                    context.method_51433(font, eggGroupLabelText, scaledX, scaledY + lineOffset, 0xFFAAAAAA, true);

                    // Render each egg group on its own line
                    for (String eggGroupName : eggGroupNames) {
                        // Abbreviate certain egg group names to prevent overflow
                        eggGroupName = abbreviateEggGroup(eggGroupName);
                        context.method_51433(font, eggGroupName, scaledX + font.method_1727("Egg Group: "), scaledY + lineOffset, 0xFFFFFFFF, true);
                        lineOffset += 10; // Move down for next egg group
                    }
                }
            } catch (Exception ignored) {
                // If egg groups fail, just skip them
            }

            // Pop pose at the end
            pose.method_22909();

        } catch (Exception ignored) {
            // Silently handle any errors
        }
    }

    /**
     * Finds the pool entry whose template name matches the current ability. The first match
     * decides, so a name listed both as regular and as hidden returns whichever comes first in the
     * map's iteration order.
     */
    @Unique
    private boolean checkIfHiddenAbility() {
        try {
            if (pokemon != null && pokemon.getAbility() != null) {
                String currentAbilityName = pokemon.getAbility().getTemplate().getName();

                // Get species abilities and check if current is hidden
                Object abilityPool = pokemon.getForm().getAbilities();
                try {
                    // Try to get mapping from the ability pool using getMapping() method
                    Method getMappingMethod = abilityPool.getClass().getMethod("getMapping");
                    @SuppressWarnings("unchecked")
                    Map<Priority, List<PotentialAbility>> mapping =
                        (Map<Priority, List<PotentialAbility>>) getMappingMethod.invoke(abilityPool);

                    // Check all priorities for a matching ability
                    for (Map.Entry<Priority, List<PotentialAbility>> entry : mapping.entrySet()) {
                        for (PotentialAbility potential : entry.getValue()) {
                            if (potential.getTemplate().getName().equals(currentAbilityName)) {
                                return potential instanceof HiddenAbility;
                            }
                        }
                    }
                } catch (Exception ignored) {
                    // If reflection fails, return false
                }
            }
        } catch (Exception ignored) {
        }
        // Also returned when there is no Pokemon or ability, or no pool entry matches.
        return false;
    }

    /**
     * Matching ignores case, underscores, hyphens and spaces, so "human_like", "Human-Like" and
     * "HUMANLIKE" all map to "Human". Unmatched names are returned unchanged, without normalising.
     */
    @Unique
    private String abbreviateEggGroup(String eggGroupName) {
        // Null becomes "", which still renders as an empty line.
        if (eggGroupName == null) {
            return "";
        }

        String normalized = eggGroupName.trim().toLowerCase(Locale.ROOT)
            .replace("_", "")
            .replace("-", "")
            .replace(" ", "");

        return switch (normalized) {
            case "humanlike" -> "Human";
            case "amorphous" -> "Amorph";
            case "undiscovered" -> "???";
            default -> eggGroupName;
        };
    }
}
