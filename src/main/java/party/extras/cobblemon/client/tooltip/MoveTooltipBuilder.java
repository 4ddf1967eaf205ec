package party.extras.cobblemon.client.tooltip;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;

/**
 * Builds the move tooltip lines in the shape CustomTooltipRenderer.renderMoveTooltipWithIcons
 * expects: title, an icon-row placeholder, aligned stat lines, description and contact note.
 */
public class MoveTooltipBuilder {

    // The renderer recognises a stat line by one of these glyphs as its first sibling.
    private static final String POWER_ICON = "\u2694";
    private static final String ACCURACY_ICON = "\u25ce";
    private static final String PP_ICON = "\u26a1";
    private static final String EFFECT_ICON = "\u2734";
    /**
     * Wrap width counted in characters, not pixels. "Lowers the target's Defense stat." is 33
     * characters, so it stays on one line.
     */
    private static final int DESCRIPTION_CHARS_PER_LINE = 34;

    /**
     * Returns an empty list for a null template. Otherwise the result is cached per move, PP pair
     * and Pokémon, since the effective type shown in the placeholder line depends on the Pokémon.
     */
    public static List<class_2561> buildTooltip(MoveTemplate template, int currentPp, int maxPp, Pokemon pokemon) {
        if (template == null) {
            return List.of();
        }

        // Both PP values and the Pokémon are part of the key, so a PP change or a different
        // Pokémon gets its own entry rather than an earlier tooltip.
        String key = TooltipPerfCache.key("move",
                template.getName(),
                String.valueOf(currentPp),
                String.valueOf(maxPp),
                TooltipPerfCache.pokemonKey(pokemon));
        return TooltipPerfCache.getOrBuild(key, () -> buildTooltipUncached(template, currentPp, maxPp, pokemon));
    }

    private static List<class_2561> buildTooltipUncached(MoveTemplate template, int currentPp, int maxPp, Pokemon pokemon) {
        List<class_2561> lines = new ArrayList<>();

        // If anything fails, the lines built so far are kept; the title is always first.
        try {
            // The title goes in before any other lookup, so even a tooltip cut short by an
            // exception has at least this line.
            lines.add(class_2561.method_43470(template.getDisplayName().getString())
                    .method_27695(class_124.field_1068, class_124.field_1067));

            ElementalType type = getEffectiveType(template, pokemon);
            // The renderer replaces this line with the type and category icons; its text is only
            // seen when no type or category is passed, and its width sizes the tooltip box.
            lines.add(class_2561.method_43470(type.getDisplayName().getString() + " | "
                            + template.getDamageCategory().getDisplayName().getString())
                    .method_27692(class_124.field_1080));

            // Blank spacer between the type row and the stat lines.
            lines.add(class_2561.method_43473());

            lines.add(statLine(POWER_ICON, class_124.field_1061, "Power", formatPower(template.getPower()), class_124.field_1068));
            lines.add(statLine(ACCURACY_ICON, class_124.field_1075, "Accuracy", formatAccuracy(template.getAccuracy()), class_124.field_1068));

            // Out of PP shows red.
            class_124 ppColor = currentPp <= 0 ? class_124.field_1061 : class_124.field_1068;
            // Current PP comes first, as in "0/15". Any value at or below zero is red.
            lines.add(statLine(PP_ICON, class_124.field_1054, "PP", currentPp + "/" + maxPp, ppColor));

            // Only moves with a secondary effect get the effect chance line.
            double effectChance = getHighestEffectChance(template);
            if (effectChance > 0.0) {
                // Rounded to a whole percent, so a chance of 9.6 shows as "10%".
                lines.add(statLine(EFFECT_ICON, class_124.field_1076, "Effect", (int) Math.round(effectChance) + "%", class_124.field_1068));
            }

            String description = template.getDescription().getString();
            // An empty description adds no spacer either, so the contact line follows the stats
            // after one blank line.
            if (!description.isEmpty()) {
                lines.add(class_2561.method_43473());
                for (String text : wrapDescription(description, DESCRIPTION_CHARS_PER_LINE)) {
                    lines.add(class_2561.method_43470(text).method_27692(class_124.field_1080));
                }
            }

            // This spacer is added whether or not a description was shown.
            lines.add(class_2561.method_43473());
            if (MoveContactRegistry.makesContact(template)) {
                lines.add(class_2561.method_43470("✋ ").method_27692(class_124.field_1065)
                        .method_10852(class_2561.method_43470("Makes contact").method_27692(class_124.field_1065)));
            } else {
                lines.add(class_2561.method_43470("✋ ").method_27692(class_124.field_1063)
                        .method_10852(class_2561.method_43470("No contact").method_27692(class_124.field_1080)));
            }
        } catch (Exception e) {
            // Keep what was built
        }

        return lines;
    }

    /**
     * An empty root with exactly three siblings (icon, label, value) is what the renderer lays
     * out in aligned columns; any other shape is drawn as plain text.
     */
    private static class_2561 statLine(String icon, class_124 iconColor, String label, String value, class_124 valueColor) {
        return class_2561.method_43473()
                .method_10852(class_2561.method_43470(icon).method_27692(iconColor))
                .method_10852(class_2561.method_43470(label).method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(value).method_27692(valueColor));
    }

    /**
     * Same rule as the move-swap tiles: the effective type when a Pokémon is known, otherwise the
     * template's own type.
     */
    private static ElementalType getEffectiveType(MoveTemplate template, Pokemon pokemon) {
        if (pokemon != null) {
            try {
                ElementalType effective = template.getEffectiveElementalType(pokemon);
                // A null effective type, or an exception from the lookup, falls back to the
                // template's own type.
                if (effective != null) {
                    return effective;
                }
            } catch (Exception ignored) {
            }
        }
        return template.getElementalType();
    }

    private static String formatPower(double power) {
        // Rounded before the test, so a power that rounds to 0 or below shows as "--" (status
        // moves), matching the move tiles.
        int rounded = (int) Math.round(power);
        // For example, 0.4 rounds to 0 and shows "--", while 40.5 rounds to 41.
        return rounded > 0 ? Integer.toString(rounded) : "--";
    }

    private static String formatAccuracy(double accuracy) {
        // Zero or below marks a move that does not roll to hit.
        int rounded = (int) Math.round(accuracy);
        // For example, an accuracy of -1 shows "--", and 95.0 shows "95%".
        return rounded > 0 ? rounded + "%" : "--";
    }

    /**
     * A move can list several secondary effects; the highest chance is shown, 0 when it has none.
     */
    private static double getHighestEffectChance(MoveTemplate template) {
        // Starting from 0 means an empty list and negative chances both give 0, which hides the
        // effect line.
        double highest = 0.0;
        for (double chance : template.getEffectChances()) {
            highest = Math.max(highest, chance);
        }
        return highest;
    }

    /**
     * Breaks at spaces; a single word longer than the limit still gets a line of its own.
     */
    private static List<String> wrapDescription(String text, int maxCharsPerLine) {
        List<String> wrapped = new ArrayList<>();
        StringBuilder currentLine = new StringBuilder();
        // Splitting on single spaces leaves empty strings where spaces repeat. Those are skipped,
        // so no double spaces or empty lines appear.
        for (String word : text.split(" ")) {
            if (word.isEmpty()) {
                continue;
            }
            // The +1 is the joining space. With a limit of 34, a 30-character line plus a
            // 4-character word needs 35, so the word starts a new line. The emptiness check stops
            // an overlong first word from producing an empty line.
            if (!currentLine.isEmpty() && currentLine.length() + 1 + word.length() > maxCharsPerLine) {
                wrapped.add(currentLine.toString());
                currentLine = new StringBuilder();
            }
            if (!currentLine.isEmpty()) {
                currentLine.append(' ');
            }
            currentLine.append(word);
        }
        // Flushes the last line. A description of only spaces gives an empty list.
        if (!currentLine.isEmpty()) {
            wrapped.add(currentLine.toString());
        }
        return wrapped;
    }
}
