/*
 * Builds the lines of a Pokédex-style tooltip for a Pokemon. It starts with a header holding the
 * zero-padded national dex number and species name. It then adds the current form, a wrapped list
 * of the species' named forms, label-based classification lines and a generation line, plus base
 * stats, IVs and a Hidden Power type when the stats display mode is ALTERNATE. The public entry
 * point passes a key and the uncached builder to TooltipPerfCache.getOrBuild. Most helpers catch
 * every exception and return null, an empty list or -1 slots, so missing data drops its own line
 * instead of the whole tooltip.
 */
package party.extras.cobblemon.client.tooltip;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

import party.extras.config.PartyExtrasConfig;

public class DexTooltipBuilder {

    /**
     * Returns an empty list when there is no Pokemon or species. Otherwise the key joins a "dex"
     * tag, TooltipPerfCache.pokemonKey and the dex number, and the result is whatever getOrBuild
     * returns for that key, with buildDexTooltipUncached supplied as the builder.
     */
    public static List<class_2561> buildDexTooltip(Pokemon pokemon) {
        if (pokemon == null || pokemon.getSpecies() == null) return List.of();

        String key = TooltipPerfCache.key("dex",
                TooltipPerfCache.pokemonKey(pokemon),
                String.valueOf(pokemon.getSpecies().getNationalPokedexNumber()));

        return TooltipPerfCache.getOrBuild(key, () -> buildDexTooltipUncached(pokemon));
    }

    /**
     * Lines are appended in a fixed order: header, current form, form list, classifications,
     * generation, stats. If a step throws, the lines already added are kept and a single "Pokemon
     * Info" line is appended after them.
     */
    private static List<class_2561> buildDexTooltipUncached(Pokemon pokemon) {
        List<class_2561> tooltip = new ArrayList<>();

        try {
            int dexNumber = pokemon.getSpecies().getNationalPokedexNumber();
            // %04d pads to four digits, so dex number 25 becomes "#0025"; numbers above 9999 print
            // in full.
            String dexStr = String.format("#%04d", dexNumber);
            String speciesName = pokemon.getSpecies().getTranslatedName().getString();

            String formName = getFormDisplayName(pokemon);

            class_5250 header = class_2561.method_43470("★ ")
                    .method_27692(class_124.field_1065)
                    .method_10852(class_2561.method_43470(dexStr).method_27692(class_124.field_1054))
                    .method_10852(class_2561.method_43470(" - ").method_27692(class_124.field_1063))
                    .method_10852(class_2561.method_43470(speciesName).method_27695(class_124.field_1068, class_124.field_1067));

            tooltip.add(header);

            // getFormDisplayName returns null for default-like names, so a base form gets no form
            // line.
            if (formName != null && !formName.isEmpty()) {
                tooltip.add(class_2561.method_43470("  ◇ ").method_27692(class_124.field_1062)
                        .method_10852(class_2561.method_43470(formName).method_27692(class_124.field_1075)));
            }

            List<String> allForms = getAllForms(pokemon);
            // A list of one form is not shown. getAllForms has already dropped default-like names,
            // so a species with only a base form yields an empty list here.
            if (allForms.size() > 1) {
                List<class_2561> formLines = buildWrappedFormLines(allForms, 35);
                for (class_2561 line : formLines) {
                    tooltip.add(line);
                }
            }

            List<class_2561> classificationComponents = getClassification(pokemon);
            if (!classificationComponents.isEmpty()) {
                for (class_2561 comp : classificationComponents) {
                    tooltip.add(comp);
                }
            }

            class_2561 generation = getGeneration(pokemon);
            if (generation != null) {
                tooltip.add(generation);
            }

            // Stats
            if (PartyExtrasConfig.get().statsDisplayMode == PartyExtrasConfig.StatsDisplayMode.ALTERNATE) {
                // Stat lines come only from this call, so any mode other than ALTERNATE adds no
                // stats in this builder.
                addStatsToTooltip(tooltip, pokemon);
            }

        } catch (Exception e) {
            tooltip.add(class_2561.method_43470("Pokemon Info").method_27692(class_124.field_1068));
        }

        return tooltip;
    }

    /**
     * Reads stats in the fixed order HP, Attack, Defence, Special Attack, Special Defence, Speed,
     * and the symbol, name and color arrays are indexed to match that order. Each block is gated
     * by its own config flag. Any exception stops further lines silently and keeps those already
     * added.
     */
    private static void addStatsToTooltip(List<class_2561> tooltip, Pokemon pokemon) {
        try {
            var config = PartyExtrasConfig.get();
            // The blank spacer is added before the flags are checked, so it appears even when both
            // blocks are turned off.
            tooltip.add(class_2561.method_43470(""));

            // Base Stats
            if (config.showBaseStats) {
                tooltip.add(class_2561.method_43470("  Base Stats:").method_27695(class_124.field_1065, class_124.field_1067));
                String[] statSymbols = {"❤", "⚔", "🛡", "✨", "🌟", "⚡"};
                String[] statNames = {"HP", "Atk", "Def", "SpA", "SpD", "Spe"};
                int[] baseStats = getBaseStatsForTooltip(pokemon);
                int[] baseStatColors = {0x33CC33, 0xCC3333, 0xFF9933, 0x3399FF, 0xAA66FF, 0xFFCC33};

                for (int i = 0; i < statNames.length; i++) {
                    // -1 marks a stat that could not be read, and that row is skipped.
                    if (baseStats[i] >= 0) {
                        int color = baseStatColors[i];
                        // One color value is applied to the symbol, the label and the number, so
                        // each stat row is a single color.
                        tooltip.add(class_2561.method_43470("    " + statSymbols[i] + " ")
                                .method_27694(style -> style.method_36139(color))
                                .method_10852(class_2561.method_43470(statNames[i] + ": ")
                                        .method_27694(style -> style.method_36139(color)))
                                .method_10852(class_2561.method_43470(String.valueOf(baseStats[i]))
                                        .method_27694(style -> style.method_36139(color))));
                    }
                }
            }

            // IVs
            if (config.showIVs) {
                tooltip.add(class_2561.method_43470("  IVs:").method_27695(class_124.field_1075, class_124.field_1067));
                String[] statSymbols = {"❤", "⚔", "🛡", "✨", "🌟", "⚡"};
                String[] statNames = {"HP", "Atk", "Def", "SpA", "SpD", "Spe"};
                int[] ivs = getIvsForTooltip(pokemon);
                int[] statColors = {0x33CC33, 0xCC3333, 0xFF9933, 0x3399FF, 0xAA66FF, 0xFFCC33};

                for (int i = 0; i < statNames.length; i++) {
                    if (ivs[i] >= 0) {
                        int labelColor = statColors[i];
                        // Each label keeps the stat's fixed color, while the value color depends
                        // on how high the IV is.
                        class_124 valueColor = getIvColorForTooltip(ivs[i]);
                        // Only a perfect 31 gets the star suffix: 31 shows as "31 ★" and 30 shows
                        // as "30".
                        String display = (ivs[i] == 31) ? (ivs[i] + " ★") : String.valueOf(ivs[i]);
                        tooltip.add(class_2561.method_43470("    " + statSymbols[i] + " ")
                                .method_27694(style -> style.method_36139(labelColor))
                                .method_10852(class_2561.method_43470(statNames[i] + ": ")
                                        .method_27694(style -> style.method_36139(labelColor)))
                                .method_10852(class_2561.method_43470(display).method_27692(valueColor)));
                    }
                }

                // Hidden Power
                String hiddenPowerType = calculateHiddenPowerType(ivs);
                // calculateHiddenPowerType returns null if any IV is -1, so this line appears only
                // when all six IVs were read.
                if (hiddenPowerType != null) {
                    class_124 typeColor = getTypeColor(hiddenPowerType);
                    tooltip.add(class_2561.method_43470("    ✦ ").method_27692(class_124.field_1076)
                            .method_10852(class_2561.method_43470("Hidden Power: ").method_27692(class_124.field_1076))
                            .method_10852(class_2561.method_43470(hiddenPowerType).method_27692(typeColor)));
                }
            }
        } catch (Exception e) {
            // silent fail
        }
    }

    /**
     * Takes the lowest bit of each IV (odd or even) with weights HP 1, Attack 2, Defence 4, Speed
     * 8, Special Attack 16, Special Defence 32. Speed is weighted before the special stats even
     * though it sits last in the array. The 0–63 sum is scaled to 0–15 by integer division and
     * picks one of sixteen types. Example: all IVs 31 give 63, and 63*15/63 = 15 picks Dark; all
     * even IVs give 0, Fighting; only HP odd gives 1, and 15/63 = 0 is Fighting.
     */
    private static String calculateHiddenPowerType(int[] ivs) {
        if (ivs == null || ivs.length < 6) return null;
        for (int iv : ivs) { if (iv < 0) return null; }
        int hp  = ivs[0] & 1;
        int atk = ivs[1] & 1;
        int def = ivs[2] & 1;
        int spa = ivs[3] & 1;
        int spd = ivs[4] & 1;
        int spe = ivs[5] & 1;
        int typeValue  = hp + 2*atk + 4*def + 8*spe + 16*spa + 32*spd;
        // With typeValue in 0..63 this gives 0..15, one index for each entry in types.
        int typeIndex  = typeValue * 15 / 63;
        String[] types = {"Fighting", "Flying", "Poison", "Ground", "Rock", "Bug", "Ghost", "Steel",
                "Fire", "Water", "Grass", "Electric", "Psychic", "Ice", "Dragon", "Dark"};
        return (typeIndex >= 0 && typeIndex < types.length) ? types[typeIndex] : null;
    }

    /**
     * Matching ignores case, and any name outside the sixteen listed gets the default color.
     * Several types share a color.
     */
    private static class_124 getTypeColor(String type) {
        return switch (type.toLowerCase()) {
            case "fighting" -> class_124.field_1061;
            case "flying"   -> class_124.field_1075;
            case "poison"   -> class_124.field_1064;
            case "ground"   -> class_124.field_1065;
            case "rock"     -> class_124.field_1080;
            case "bug"      -> class_124.field_1060;
            case "ghost"    -> class_124.field_1064;
            case "steel"    -> class_124.field_1063;
            case "fire"     -> class_124.field_1061;
            case "water"    -> class_124.field_1078;
            case "grass"    -> class_124.field_1060;
            case "electric" -> class_124.field_1054;
            case "psychic"  -> class_124.field_1076;
            case "ice"      -> class_124.field_1075;
            case "dragon"   -> class_124.field_1064;
            case "dark"     -> class_124.field_1063;
            default         -> class_124.field_1068;
        };
    }

    /**
     * Returns six slots in HP, Atk, Def, SpA, SpD, Spe order. A slot stays -1 when the form's
     * base-stat map lacks that stat, the map is null, or reading throws, and -1 is what the
     * display loop checks.
     */
    private static int[] getBaseStatsForTooltip(Pokemon pokemon) {
        int[] values = {-1, -1, -1, -1, -1, -1};
        if (pokemon == null) return values;
        try {
            Map<Stat, Integer> stats = pokemon.getForm().getBaseStats();
            if (stats != null) {
                values[0] = stats.getOrDefault(Stats.HP, -1);
                values[1] = stats.getOrDefault(Stats.ATTACK, -1);
                values[2] = stats.getOrDefault(Stats.DEFENCE, -1);
                values[3] = stats.getOrDefault(Stats.SPECIAL_ATTACK, -1);
                values[4] = stats.getOrDefault(Stats.SPECIAL_DEFENCE, -1);
                values[5] = stats.getOrDefault(Stats.SPEED, -1);
            }
        } catch (Exception ignored) {}
        return values;
    }

    /**
     * Uses the same six-slot layout and -1 marker as getBaseStatsForTooltip, read from the
     * Pokemon's IVs. A failure partway leaves the earlier slots filled and the later ones at -1.
     */
    private static int[] getIvsForTooltip(Pokemon pokemon) {
        int[] values = {-1, -1, -1, -1, -1, -1};
        if (pokemon == null) return values;
        try {
            IVs ivs = pokemon.getIvs();
            if (ivs != null) {
                values[0] = ivs.getOrDefault(Stats.HP);
                values[1] = ivs.getOrDefault(Stats.ATTACK);
                values[2] = ivs.getOrDefault(Stats.DEFENCE);
                values[3] = ivs.getOrDefault(Stats.SPECIAL_ATTACK);
                values[4] = ivs.getOrDefault(Stats.SPECIAL_DEFENCE);
                values[5] = ivs.getOrDefault(Stats.SPEED);
            }
        } catch (Exception ignored) {}
        return values;
    }

    private static Object invokeNoArg(Object target, String methodName) {
        try {
            Method method = target.getClass().getMethod(methodName);
            return method.invoke(target);
        } catch (Exception ignored) {
            return null;
        }
    }

    private static boolean allStatsEmpty(int[] stats) {
        if (stats == null) return true;
        for (int stat : stats) {
            if (stat >= 0) return false;
        }
        return true;
    }

    private static class_124 getStatColor(int index) {
        return switch (index) {
            case 0 -> class_124.field_1061;
            case 1 -> class_124.field_1065;
            case 2 -> class_124.field_1054;
            case 3 -> class_124.field_1076;
            case 4 -> class_124.field_1060;
            case 5 -> class_124.field_1075;
            default -> class_124.field_1068;
        };
    }

    /**
     * Bands are tested from the top: exactly 31, then 25–30, 20–24, 15–19, and everything below
     * 15, including 0, shares the last color. Example: 22 fails the first two tests and matches >=
     * 20.
     */
    private static class_124 getIvColorForTooltip(int ivValue) {
        if (ivValue == 31) return class_124.field_1065;
        if (ivValue >= 25) return class_124.field_1060;
        if (ivValue >= 20) return class_124.field_1054;
        if (ivValue >= 15) return class_124.field_1068;
        return class_124.field_1080;
    }

    /**
     * Returns null for a null or empty name and for normal, standard, default or base in any case.
     * Otherwise it returns the name after formatFormName.
     */
    private static String getFormDisplayName(Pokemon pokemon) {
        try {
            String formName = pokemon.getForm().getName();
            if (formName == null || formName.isEmpty()) return null;
            String lowerForm = formName.toLowerCase();
            if (lowerForm.equals("normal") || lowerForm.equals("standard")
                    || lowerForm.equals("default") || lowerForm.equals("base")) return null;
            return formatFormName(formName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Applies the same default-name filter to every form the species lists, keeping the species'
     * order. If reading throws, the forms collected so far are returned.
     */
    private static List<String> getAllForms(Pokemon pokemon) {
        List<String> forms = new ArrayList<>();
        try {
            List<FormData> allForms = pokemon.getSpecies().getForms();
            for (FormData form : allForms) {
                String name = form.getName();
                if (name == null || name.isEmpty()) continue;
                String lowerName = name.toLowerCase();
                if (lowerName.equals("normal") || lowerName.equals("standard")
                        || lowerName.equals("default") || lowerName.equals("base")) continue;
                forms.add(formatFormName(name));
            }
        } catch (Exception ignored) {}
        return forms;
    }

    /**
     * Turns underscores and hyphens into spaces, drops empty words left by repeated separators,
     * and capitalises each word. A raw name containing "strike" in any case gets " Style"
     * appended. Example: "single-strike" becomes "Single Strike Style", and "alola__REGION"
     * becomes "Alola Region".
     */
    private static String formatFormName(String formName) {
        if (formName == null) return null;
        String formatted = formName.replace("_", " ").replace("-", " ");
        String[] words = formatted.split(" ");
        StringBuilder result = new StringBuilder();
        for (String word : words) {
            if (!word.isEmpty()) {
                if (!result.isEmpty()) result.append(" ");
                result.append(capitalize(word));
            }
        }
        String lower = formName.toLowerCase();
        if (lower.contains("strike")) return result + " Style";
        return result.toString();
    }

    /**
     * Adds one line for each matching label, in the order written, so a form can get several
     * lines. The "powerhouse" label is shown under the pseudo_legendary key. If reading the labels
     * throws, the lines added so far are returned.
     */
    private static List<class_2561> getClassification(Pokemon pokemon) {
        List<class_2561> classifications = new ArrayList<>();
        try {
            Set<String> labels = pokemon.getForm().getLabels();

            if (labels.contains("legendary"))
                classifications.add(class_2561.method_43470("  ✧ ").method_27692(class_124.field_1065)
                        .method_10852(class_2561.method_43471("tooltip.cobblemon_party_extras.species.legendary")
                                .method_27692(class_124.field_1076)));
            if (labels.contains("mythical"))
                classifications.add(class_2561.method_43470("  ✧ ").method_27692(class_124.field_1076)
                        .method_10852(class_2561.method_43471("tooltip.cobblemon_party_extras.species.mythical")
                                .method_27692(class_124.field_1076)));
            if (labels.contains("ultra_beast"))
                classifications.add(class_2561.method_43470("  ⬡ ").method_27692(class_124.field_1064)
                        .method_10852(class_2561.method_43471("tooltip.cobblemon_party_extras.species.ultra_beast")
                                .method_27692(class_124.field_1076)));
            if (labels.contains("paradox"))
                classifications.add(class_2561.method_43470("  ⟳ ").method_27692(class_124.field_1062)
                        .method_10852(class_2561.method_43471("tooltip.cobblemon_party_extras.species.paradox")
                                .method_27692(class_124.field_1076)));
            if (labels.contains("powerhouse"))
                classifications.add(class_2561.method_43470("  ◈ ").method_27692(class_124.field_1078)
                        .method_10852(class_2561.method_43471("tooltip.cobblemon_party_extras.species.pseudo_legendary")
                                .method_27692(class_124.field_1076)));
            if (labels.contains("fossil"))
                classifications.add(class_2561.method_43470("  ⚒ ").method_27692(class_124.field_1080)
                        .method_10852(class_2561.method_43471("tooltip.cobblemon_party_extras.species.fossil")
                                .method_27692(class_124.field_1076)));
            if (labels.contains("baby"))
                classifications.add(class_2561.method_43470("  ♡ ").method_27692(class_124.field_1076)
                        .method_10852(class_2561.method_43471("tooltip.cobblemon_party_extras.species.baby")
                                .method_27692(class_124.field_1076)));

            // The regional labels form an else-if chain, so only the first match among alolan,
            // galarian, hisuian and paldean is shown.
            if (labels.contains("alolan_form"))
                classifications.add(class_2561.method_43470("  ☀ ").method_27692(class_124.field_1054)
                        .method_10852(class_2561.method_43471("tooltip.cobblemon_party_extras.species.alolan_form")
                                .method_27692(class_124.field_1075)));
            else if (labels.contains("galarian_form"))
                classifications.add(class_2561.method_43470("  ⚔ ").method_27692(class_124.field_1061)
                        .method_10852(class_2561.method_43471("tooltip.cobblemon_party_extras.species.galarian_form")
                                .method_27692(class_124.field_1075)));
            else if (labels.contains("hisuian_form"))
                classifications.add(class_2561.method_43470("  ❋ ").method_27692(class_124.field_1068)
                        .method_10852(class_2561.method_43471("tooltip.cobblemon_party_extras.species.hisuian_form")
                                .method_27692(class_124.field_1075)));
            else if (labels.contains("paldean_form"))
                classifications.add(class_2561.method_43470("  ✿ ").method_27692(class_124.field_1060)
                        .method_10852(class_2561.method_43471("tooltip.cobblemon_party_extras.species.paldean_form")
                                .method_27692(class_124.field_1075)));

            if (labels.contains("mega"))
                classifications.add(class_2561.method_43470("  Ω ").method_27692(class_124.field_1076)
                        .method_10852(class_2561.method_43471("tooltip.cobblemon_party_extras.species.mega")
                                .method_27692(class_124.field_1076)));
            if (labels.contains("primal"))
                classifications.add(class_2561.method_43470("  α ").method_27692(class_124.field_1061)
                        .method_10852(class_2561.method_43471("tooltip.cobblemon_party_extras.species.primal")
                                .method_27692(class_124.field_1076)));
            if (labels.contains("gmax"))
                classifications.add(class_2561.method_43470("  ⬢ ").method_27692(class_124.field_1061)
                        .method_10852(class_2561.method_43471("tooltip.cobblemon_party_extras.species.gmax")
                                .method_27692(class_124.field_1076)));

        } catch (Exception ignored) {}
        return classifications;
    }

    /**
     * Uses the first label starting with "gen" that parses. A plain number selects the generation
     * key; a number ending in "a" selects the legends key, and one ending in "b" the lets_go key.
     * Example: "gen8a" gives "VIII" with the legends key. A plain suffix that does not parse is
     * skipped, but a non-numeric a/b suffix throws and makes the method return null. When several
     * labels qualify, the set's iteration order decides which one wins.
     */
    private static class_2561 getGeneration(Pokemon pokemon) {
        try {
            Set<String> labels = pokemon.getForm().getLabels();
            for (String label : labels) {
                if (!label.startsWith("gen")) continue;
                String genNum = label.substring(3);
                if (genNum.endsWith("b") || genNum.endsWith("a")) {
                    String num = genNum.substring(0, genNum.length() - 1);
                    String romanNum = toRoman(Integer.parseInt(num));
                    if (genNum.endsWith("a"))
                        return class_2561.method_43470("  ⌘ ").method_27692(class_124.field_1063)
                                .method_10852(class_2561.method_43469("tooltip.cobblemon_party_extras.species.generation_legends", romanNum)
                                        .method_27692(class_124.field_1080));
                    else
                        return class_2561.method_43470("  ⌘ ").method_27692(class_124.field_1063)
                                .method_10852(class_2561.method_43469("tooltip.cobblemon_party_extras.species.generation_lets_go", romanNum)
                                        .method_27692(class_124.field_1080));
                } else {
                    try {
                        int gen = Integer.parseInt(genNum);
                        return class_2561.method_43470("  ⌘ ").method_27692(class_124.field_1063)
                                .method_10852(class_2561.method_43469("tooltip.cobblemon_party_extras.species.generation", toRoman(gen))
                                        .method_27692(class_124.field_1080));
                    } catch (NumberFormatException ignored) {}
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only 1 through 9 are converted; 0, negatives and 10 or more come back as plain digits, so 10
     * stays "10".
     */
    private static String toRoman(int num) {
        String[] romans = {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX"};
        return (num >= 1 && num <= 9) ? romans[num] : String.valueOf(num);
    }

    /**
     * Wraps greedily: forms are joined with ", ", and the current line is emitted once the next
     * piece would pass maxCharsPerLine. A line is emitted only if it is not empty, so a form
     * longer than the limit still gets a line of its own. The limit counts form text only, not the
     * "Forms: " prefix on the first line or the indent on later ones. Example with limit 10 and
     * Alpha, Beta, Gamma: each of the three ends up on its own line.
     */
    private static List<class_2561> buildWrappedFormLines(List<String> forms, int maxCharsPerLine) {
        List<class_2561> lines = new ArrayList<>();
        StringBuilder currentLine = new StringBuilder();
        boolean isFirstLine = true;
        for (int i = 0; i < forms.size(); i++) {
            String form = forms.get(i);
            String separator = (i > 0) ? ", " : "";
            String toAdd = separator + form;
            if (currentLine.length() + toAdd.length() > maxCharsPerLine && !currentLine.isEmpty()) {
                if (isFirstLine) {
                    lines.add(class_2561.method_43470("  Forms: ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470(currentLine.toString()).method_27692(class_124.field_1062)));
                    isFirstLine = false;
                } else {
                    lines.add(class_2561.method_43470("    ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470(currentLine.toString()).method_27692(class_124.field_1062)));
                }
                // The new line starts with the bare form, which drops the ", " separator.
                currentLine = new StringBuilder(form);
            } else {
                currentLine.append(toAdd);
            }
        }
        // Emits the last partial line; an empty forms list produces no lines at all.
        if (!currentLine.isEmpty()) {
            if (isFirstLine) {
                lines.add(class_2561.method_43470("  Forms: ").method_27692(class_124.field_1080)
                        .method_10852(class_2561.method_43470(currentLine.toString()).method_27692(class_124.field_1062)));
            } else {
                lines.add(class_2561.method_43470("    ").method_27692(class_124.field_1080)
                        .method_10852(class_2561.method_43470(currentLine.toString()).method_27692(class_124.field_1062)));
            }
        }
        return lines;
    }

    /**
     * Uppercases the first character and lowercases the rest, so "GALAR" becomes "Galar"; null and
     * empty strings come back unchanged.
     */
    private static String capitalize(String str) {
        if (str == null || str.isEmpty()) return str;
        return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
    }
}
