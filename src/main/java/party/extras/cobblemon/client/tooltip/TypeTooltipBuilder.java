/*
 * Turns a Pokemon's type matchups into a list of tooltip lines: a header line, then one coloured
 * line per non-empty category. buildTypeTooltip derives a key from the primary and secondary type
 * names and hands buildTypeTooltipUncached to TooltipPerfCache.getOrBuild as the builder. The
 * uncached path asks PokemonWeaknessHelper for the matchup and renders each category through
 * buildTypeList, which names each type via getLocalizedTypeName.
 */
package party.extras.cobblemon.client.tooltip;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

import party.extras.cobblemon.client.gui.PokemonWeaknessHelper;

public class TypeTooltipBuilder {

    /**
     * Builds a type matchup tooltip for a Pokemon, cached per type combination
     */
    public static List<class_2561> buildTypeTooltip(Pokemon pokemon) {
        // A missing Pokemon or primary type yields an empty immutable list, which
        // TooltipRenderer.renderStyledTooltip returns on without drawing.
        if (pokemon == null || pokemon.getPrimaryType() == null) {
            return List.of();
        }
        String secondaryType = pokemon.getSecondaryType() != null ? pokemon.getSecondaryType().getName() : "none";
        // The key depends only on the two type names in primary, secondary order, using the
        // literal "none" when there is no secondary type. Every Pokemon with the same type pair
        // therefore shares one key.
        String key = TooltipPerfCache.key("type", pokemon.getPrimaryType().getName(), secondaryType);
        return TooltipPerfCache.getOrBuild(key, () -> buildTypeTooltipUncached(pokemon));
    }

    private static List<class_2561> buildTypeTooltipUncached(Pokemon pokemon) {
        List<class_2561> tooltip = new ArrayList<>();

        // Any exception in this block ends the build early. Lines already added are kept and a
        // "Type Info" line is appended after them.
        try {
            PokemonWeaknessHelper.TypeMatchupResult matchup = PokemonWeaknessHelper.getFullTypeMatchup(pokemon);

            // Simplified header with diamond icon
            tooltip.add(class_2561.method_43470("\u25c6 ")
                .method_27692(class_124.field_1075)
                .method_10852(class_2561.method_43471("tooltip.cobblemon_party_extras.type_matchups.title")
                    .method_27695(class_124.field_1068, class_124.field_1067)));

            // Compact single-line format for weaknesses
            if (!matchup.x4Weaknesses.isEmpty()) {
                // Categories appear in a fixed order: 4x weak, 2x weak, 2x resist, 4x resist,
                // immune. Each is added only when its list has entries, and each line is a label,
                // then ": ", then the coloured type list.
                class_5250 line = class_2561.method_43471("tooltip.cobblemon_party_extras.type_matchups.x4_weak")
                    .method_27692(class_124.field_1079)
                    .method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1080));
                line.method_10852(buildTypeList(matchup.x4Weaknesses));
                tooltip.add(line);
            }

            if (!matchup.x2Weaknesses.isEmpty()) {
                class_5250 line = class_2561.method_43471("tooltip.cobblemon_party_extras.type_matchups.x2_weak")
                    .method_27692(class_124.field_1061)
                    .method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1080));
                line.method_10852(buildTypeList(matchup.x2Weaknesses));
                tooltip.add(line);
            }

            // Resistances in compact format
            if (!matchup.x2Resistances.isEmpty()) {
                class_5250 line = class_2561.method_43471("tooltip.cobblemon_party_extras.type_matchups.x2_resist")
                    .method_27692(class_124.field_1060)
                    .method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1080));
                line.method_10852(buildTypeList(matchup.x2Resistances));
                tooltip.add(line);
            }

            if (!matchup.x4Resistances.isEmpty()) {
                class_5250 line = class_2561.method_43471("tooltip.cobblemon_party_extras.type_matchups.x4_resist")
                    .method_27692(class_124.field_1077)
                    .method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1080));
                line.method_10852(buildTypeList(matchup.x4Resistances));
                tooltip.add(line);
            }

            // Immunities as a single line
            if (!matchup.immunities.isEmpty()) {
                class_5250 line = class_2561.method_43471("tooltip.cobblemon_party_extras.type_matchups.immune")
                    .method_27692(class_124.field_1076)
                    .method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1080));
                line.method_10852(buildTypeList(matchup.immunities));
                tooltip.add(line);
            }

        } catch (Exception e) {
            // The fallback text is a literal rather than a translation key, so it reads the same
            // in every language.
            tooltip.add(class_2561.method_43470("Type Info").method_27692(class_124.field_1068));
        }

        return tooltip;
    }

    /**
     * Builds a comma-separated list of types with their colors
     */
    private static class_5250 buildTypeList(List<ElementalType> types) {
        // Types are appended in list order with ", " between them and nothing after the last, so
        // three types give "A, B, C"; an empty list appends nothing.
        class_5250 result = class_2561.method_43473();

        for (int i = 0; i < types.size(); i++) {
            ElementalType type = types.get(i);
            String typeName = getLocalizedTypeName(type);
            // Each name is coloured with the type's getHue() value through the style callback,
            // while the separators keep their own fixed formatting.
            int typeColor = type.getHue();

            // Add the type name with its color
            result.method_10852(class_2561.method_43470(typeName).method_27694(style ->
                style.method_36139(typeColor)));

            // Add separator if not last
            if (i < types.size() - 1) {
                result.method_10852(class_2561.method_43470(", ").method_27692(class_124.field_1068));
            }
        }

        return result;
    }

    /**
     * Gets the localized display name for a type
     */
    private static String getLocalizedTypeName(ElementalType type) {
        try {
            // The display name is looked up reflectively as public no-argument getDisplayName and
            // getString methods on the runtime classes. Any missing method, access failure or null
            // result drops to the capitalized internal name.
            Object typeDisplayName = type.getClass().getMethod("getDisplayName").invoke(type);
            return typeDisplayName.getClass().getMethod("getString").invoke(typeDisplayName).toString();
        } catch (Exception e) {
            return capitalize(type.getName());
        }
    }

    /**
     * Capitalize the first letter of a string
     */
    private static String capitalize(String str) {
        // Null and empty strings come back unchanged. Otherwise the first character is upper-cased
        // and the rest lower-cased, so "DARK" and "dark" both become "Dark".
        if (str == null || str.isEmpty()) return str;
        return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
    }
}
