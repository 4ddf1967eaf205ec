/*
 * Builds the tooltip lines that describe a Pokemon's nature: a header with the nature name, then
 * either a raised and lowered stat pair or a single neutral line. The nature shown is resolved by
 * probing several optional accessors by reflection and falling back to getNature, so whichever
 * accessor first yields a Nature wins over the base one. Built lines go through TooltipPerfCache
 * under a key made from the Pokemon's identity fields plus the nature name, so repeated calls
 * within the cache lifetime reuse the same unmodifiable list.
 */
package party.extras.cobblemon.client.tooltip;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;

public class NatureTooltipBuilder {

    /**
     * Returns an empty list when no nature resolves, including for a null Pokemon, and that empty
     * result is never put in the cache.
     */
    public static List<class_2561> buildNatureTooltip(Pokemon pokemon) {
        Nature nature = getEffectiveNature(pokemon);
        if (nature == null) {
            return List.of();
        }

        // The resolved nature name is part of the key so that a change of nature gets a fresh
        // entry instead of the stale lines, e.g. nature|uuid=...|species=...|form=...|<name>.
        String key = TooltipPerfCache.key(
                "nature",
                TooltipPerfCache.pokemonKey(pokemon),
                String.valueOf(nature.getName())
        );
        return TooltipPerfCache.getOrBuild(key, () -> buildNatureTooltipUncached(nature));
    }

    /**
     * Always yields two or three lines: the header plus either the ▲/▼ pair or the one neutral
     * line.
     */
    private static List<class_2561> buildNatureTooltipUncached(Nature nature) {
        List<class_2561> lines = new ArrayList<>();

        class_2561 natureName = class_2561.method_43471(nature.getDisplayName());

        lines.add(class_2561.method_43470("✦ ")
                .method_27692(class_124.field_1054)
                .method_10852(
                        natureName.method_27661()
                                .method_27695(class_124.field_1067, class_124.field_1068)
                )
                .method_10852(
                        class_2561.method_43470(" Nature")
                                .method_27692(class_124.field_1080)
                ));

        Stat increased = nature.getIncreasedStat();
        Stat decreased = nature.getDecreasedStat();

        // A nature with a missing side, or whose raised and lowered stat are the same, is shown as
        // neutral rather than as a +10% and -10% pair on one stat.
        if (increased != null && decreased != null && !increased.equals(decreased)) {
            lines.add(class_2561.method_43470("  ▲ ")
                    .method_27692(class_124.field_1060)
                    .method_10852(class_2561.method_43470(getStatDisplayName(increased))
                            .method_27692(class_124.field_1060))
                    .method_10852(class_2561.method_43470(" +10%")
                            .method_27692(class_124.field_1077)));

            lines.add(class_2561.method_43470("  ▼ ")
                    .method_27692(class_124.field_1061)
                    .method_10852(class_2561.method_43470(getStatDisplayName(decreased))
                            .method_27692(class_124.field_1061))
                    .method_10852(class_2561.method_43470(" -10%")
                            .method_27692(class_124.field_1079)));
        } else {
            lines.add(class_2561.method_43470("  ═ ")
                    .method_27692(class_124.field_1063)
                    .method_10852(class_2561.method_43470("Neutral (No stat changes)")
                            .method_27692(class_124.field_1080)));
        }

        return lines;
    }

    /**
     * Probes the accessor names in this fixed order and takes the first that returns a Nature; a
     * missing method or a non-Nature result just moves on to the next name, and only when none
     * yields a Nature is the base getNature value used.
     */
    private static Nature getEffectiveNature(Pokemon pokemon) {
        if (pokemon == null) {
            return null;
        }

        try {
            Nature minted = invokeNatureMethod(pokemon, "getMintedNature");
            if (minted != null) {
                return minted;
            }

            minted = invokeNatureMethod(pokemon, "getMintNature");
            if (minted != null) {
                return minted;
            }

            minted = invokeNatureMethod(pokemon, "getEffectiveNature");
            if (minted != null) {
                return minted;
            }

            minted = invokeNatureMethod(pokemon, "getAppliedNature");
            if (minted != null) {
                return minted;
            }

            minted = invokeNatureMethod(pokemon, "getCurrentNature");
            if (minted != null) {
                return minted;
            }
        } catch (Exception ignored) {
        }

        return pokemon.getNature();
    }

    /**
     * Looks up a public no-argument method by name on the runtime class; lookup failures,
     * exceptions thrown by the call and results of other types all come back as null, which
     * callers treat as not available.
     */
    private static Nature invokeNatureMethod(Pokemon pokemon, String methodName) {
        try {
            Object result = pokemon.getClass()
                    .getMethod(methodName)
                    .invoke(pokemon);

            if (!(result instanceof Nature nature)) {
                return null;
            }

            return nature;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Prefers the stat's own display string; the fixed English names are used only when that
     * string is empty and only for the six listed stats, so any other stat with an empty string
     * returns that empty string.
     */
    private static String getStatDisplayName(Stat stat) {
        if (stat == null) {
            return "Unknown";
        }

        String displayName = stat.getDisplayName().getString();

        if (displayName == null || displayName.isEmpty()) {
            if (stat == Stats.ATTACK) return "Attack";
            if (stat == Stats.DEFENCE) return "Defense";
            if (stat == Stats.SPECIAL_ATTACK) return "Sp. Attack";
            if (stat == Stats.SPECIAL_DEFENCE) return "Sp. Defense";
            if (stat == Stats.SPEED) return "Speed";
            if (stat == Stats.HP) return "HP";
        }

        return displayName != null ? displayName : "Unknown";
    }
}
