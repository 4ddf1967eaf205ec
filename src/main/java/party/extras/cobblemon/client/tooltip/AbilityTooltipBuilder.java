/*
 * Builds an ability tooltip as a list of text lines: a title naming the Pokémon's current ability,
 * then sections listing the regular and hidden abilities its form can have, with the current one
 * highlighted. buildAbilityTooltip derives a cache key from the Pokémon and the ability name, then
 * hands buildAbilityTooltipUncached to TooltipPerfCache.getOrBuild as the builder. The uncached
 * builder calls isHiddenAbility for the title, and both methods read the form's ability pool
 * through a reflective getMapping call. Failures are caught rather than thrown, which leaves
 * sections out or yields an empty tooltip.
 */
package party.extras.cobblemon.client.tooltip;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.abilities.HiddenAbility;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_2561;

/**
 * Builds tooltip for abilities showing all available abilities and highlighting
 * which one is currently active.
 */
public class AbilityTooltipBuilder {

    public static List<class_2561> buildAbilityTooltip(Pokemon pokemon) {
        // A missing Pokémon or ability returns an empty immutable list before any cache key is
        // built.
        if (pokemon == null || pokemon.getAbility() == null) {
            return List.of();
        }

        String abilityName;
        // The ability name only feeds the cache key; if reading it throws, "unknown" is used so a
        // key can still be built.
        try {
            abilityName = pokemon.getAbility().getTemplate().getName();
        } catch (Exception e) {
            abilityName = "unknown";
        }

        String pokemonKey = TooltipPerfCache.pokemonKey(pokemon);
        String key = TooltipPerfCache.key("ability", pokemonKey, abilityName);
        // The builder is passed as a supplier, so the full build is left to getOrBuild rather than
        // done eagerly here.
        return TooltipPerfCache.getOrBuild(key, () -> buildAbilityTooltipUncached(pokemon));
    }

    private static List<class_2561> buildAbilityTooltipUncached(Pokemon pokemon) {
        List<class_2561> lines = new ArrayList<>();

        try {
            // Get current ability
            Ability currentAbility = pokemon.getAbility();
            if (currentAbility == null) {
                return lines;
            }

            // The display name is a translation key. Its resolved string is kept because the list
            // entries below are matched against that text.
            String currentAbilityKey = currentAbility.getDisplayName();
            class_2561 currentAbilityName = class_2561.method_43471(currentAbilityKey);
            String currentAbilityString = currentAbilityName.getString();

            // Title with the current ability - hidden abilities get their own color and a "(Hidden)" suffix
            boolean isCurrentHidden = isHiddenAbility(pokemon, currentAbility);
            // Hidden titles use one named format for the marker and the " (Hidden)" suffix, while
            // regular titles use the RGB color 0x55AAFF; the name gets the same two extra formats
            // in both branches.
            if (isCurrentHidden) {
                lines.add(class_2561.method_43470("⬢ ").method_27692(class_124.field_1076)
                    .method_10852(class_2561.method_43470(currentAbilityString)
                        .method_27695(class_124.field_1067, class_124.field_1068))
                    .method_10852(class_2561.method_43470(" (Hidden)").method_27692(class_124.field_1076)));
            } else {
                lines.add(class_2561.method_43470("⬢ ").method_27694(s -> s.method_36139(0x55AAFF))
                    .method_10852(class_2561.method_43470(currentAbilityString)
                        .method_27695(class_124.field_1067, class_124.field_1068)));
            }

            lines.add(class_2561.method_43473()); // blank line

            // Get available abilities from the form
            List<String> regularAbilities = new ArrayList<>();
            List<String> hiddenAbilities = new ArrayList<>();

            try {
                // getMapping is looked up by name on the pool's runtime class and invoked
                // reflectively. If any step throws, filling stops, and whatever was collected so
                // far is still shown.
                Object abilityPool = pokemon.getForm().getAbilities();
                Method getMappingMethod = abilityPool.getClass().getMethod("getMapping");
                @SuppressWarnings("unchecked")
                Map<Priority, List<PotentialAbility>> mapping = (Map<Priority, List<PotentialAbility>>)
                    getMappingMethod.invoke(abilityPool);

                // Entries of every priority are merged. Names are deduplicated per list with a
                // linear contains check that keeps first-seen order, so one name can still appear
                // once in each section.
                for (Map.Entry<Priority, List<PotentialAbility>> entry : mapping.entrySet()) {
                    List<PotentialAbility> abilities = entry.getValue();
                    for (PotentialAbility potential : abilities) {
                        String abilityName = class_2561.method_43471(potential.getTemplate().getDisplayName()).getString();
                        // Classification uses the runtime class HiddenAbility, not the priority
                        // key.
                        if (potential instanceof HiddenAbility) {
                            if (!hiddenAbilities.contains(abilityName)) {
                                hiddenAbilities.add(abilityName);
                            }
                        } else {
                            if (!regularAbilities.contains(abilityName)) {
                                regularAbilities.add(abilityName);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Ignore - just won't show available abilities
            }

            // Regular abilities section
            if (!regularAbilities.isEmpty()) {
                lines.add(class_2561.method_43471("tooltip.cobblemon_party_extras.ability.regular").method_27694(s -> s.method_36139(0x55AAFF)));
                for (String ability : regularAbilities) {
                    // The highlight compares translated names case-insensitively, whereas
                    // isHiddenAbility compares template names.
                    boolean isCurrent = ability.equalsIgnoreCase(currentAbilityString);
                    if (isCurrent) {
                        lines.add(class_2561.method_43470("  ► ").method_27692(class_124.field_1060)
                            .method_10852(class_2561.method_43470(ability).method_27692(class_124.field_1060)));
                    } else {
                        lines.add(class_2561.method_43470("  ○ ").method_27692(class_124.field_1063)
                            .method_10852(class_2561.method_43470(ability).method_27692(class_124.field_1080)));
                    }
                }
            }

            // Hidden abilities section
            if (!hiddenAbilities.isEmpty()) {
                if (!regularAbilities.isEmpty()) {
                    // The separating blank line is added only when a regular section comes before
                    // the hidden one.
                    lines.add(class_2561.method_43473()); // blank line
                }
                lines.add(class_2561.method_43471("tooltip.cobblemon_party_extras.ability.hidden").method_27692(class_124.field_1076));
                for (String ability : hiddenAbilities) {
                    boolean isCurrent = ability.equalsIgnoreCase(currentAbilityString);
                    if (isCurrent) {
                        lines.add(class_2561.method_43470("  ► ").method_27692(class_124.field_1060)
                            .method_10852(class_2561.method_43470(ability).method_27692(class_124.field_1060)));
                    } else {
                        lines.add(class_2561.method_43470("  ○ ").method_27692(class_124.field_1063)
                            .method_10852(class_2561.method_43470(ability).method_27692(class_124.field_1080)));
                    }
                }
            }

        } catch (Exception e) {
            // If anything fails, return empty tooltip
            lines.clear();
        }

        // Because the outer catch clears the list, a failure part-way through returns an empty
        // list rather than a half-built tooltip.
        return lines;
    }

    @SuppressWarnings("unchecked")
    private static boolean isHiddenAbility(Pokemon pokemon, Ability currentAbility) {
        try {
            // Scans the same reflective mapping as the uncached builder. The first potential
            // ability whose template name equals the current one decides the answer by its class,
            // so if the name appears under several entries only the first one found counts.
            Object abilityPool = pokemon.getForm().getAbilities();
            Method getMappingMethod = abilityPool.getClass().getMethod("getMapping");
            Map<Priority, List<PotentialAbility>> mapping = (Map<Priority, List<PotentialAbility>>)
                getMappingMethod.invoke(abilityPool);

            for (Map.Entry<Priority, List<PotentialAbility>> entry : mapping.entrySet()) {
                for (PotentialAbility potential : entry.getValue()) {
                    if (potential.getTemplate().getName().equals(currentAbility.getTemplate().getName())) {
                        return potential instanceof HiddenAbility;
                    }
                }
            }
        } catch (Exception e) {
            // Ignore
        }
        // Reached when no template name matches or when any reflective or lookup step throws, so
        // an unresolvable ability is shown as a regular one.
        return false;
    }
}
