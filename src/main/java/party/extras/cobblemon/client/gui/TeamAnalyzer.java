/*
 * Scores a Cobblemon party's type matchups and builds a list of text suggestions for it. Static
 * maps filled once by the static initializer hold the attack-versus-defence chart, and every
 * effectiveness lookup reads them without changing them. analyze walks each non-null party member,
 * multiplies each of the 18 attack types against its one or two types, and tallies weaknesses,
 * resistances and immunities; it also gathers what its damaging moves hit super-effectively. From
 * those tallies it derives shared weaknesses and resistances and missing coverage, then
 * generateSuggestions turns them into strings keyed under
 * screen.cobblemon_party_extras.team_analyzer.
 */
package party.extras.cobblemon.client.gui;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2561;

/**
 * Analyzes team composition - type coverage, weaknesses, suggestions.
 */
public class TeamAnalyzer {

    // Type effectiveness chart (simplified - attacking type -> defending types it's super effective against)
    private static final Map<String, Set<String>> SUPER_EFFECTIVE = new HashMap<>();
    private static final Map<String, Set<String>> NOT_VERY_EFFECTIVE = new HashMap<>();
    /**
     * Keyed by defending type with the attack types it takes no damage from, the reverse direction
     * of SUPER_EFFECTIVE, which is keyed by attacking type.
     */
    private static final Map<String, Set<String>> IMMUNE = new HashMap<>();

    static {
        // Runs once at class load, so the chart maps are filled before any static method can read
        // them.
        initTypeChart();
    }

    /**
     * Each attacking type gets exactly one addSE call and each defending type at most one
     * addImmune call, so no later call replaces an earlier set; resistances are not stored here
     * but come from isResistant.
     */
    private static void initTypeChart() {
        // Super effective (2x damage)
        addSE("normal", new String[]{});
        addSE("fire", new String[]{"grass", "ice", "bug", "steel"});
        addSE("water", new String[]{"fire", "ground", "rock"});
        addSE("electric", new String[]{"water", "flying"});
        addSE("grass", new String[]{"water", "ground", "rock"});
        addSE("ice", new String[]{"grass", "ground", "flying", "dragon"});
        addSE("fighting", new String[]{"normal", "ice", "rock", "dark", "steel"});
        addSE("poison", new String[]{"grass", "fairy"});
        addSE("ground", new String[]{"fire", "electric", "poison", "rock", "steel"});
        addSE("flying", new String[]{"grass", "fighting", "bug"});
        addSE("psychic", new String[]{"fighting", "poison"});
        addSE("bug", new String[]{"grass", "psychic", "dark"});
        addSE("rock", new String[]{"fire", "ice", "flying", "bug"});
        addSE("ghost", new String[]{"psychic", "ghost"});
        addSE("dragon", new String[]{"dragon"});
        addSE("dark", new String[]{"psychic", "ghost"});
        addSE("steel", new String[]{"ice", "rock", "fairy"});
        addSE("fairy", new String[]{"fighting", "dragon", "dark"});

        // Immune (0x damage) - these override
        addImmune("normal", new String[]{"ghost"});
        addImmune("ground", new String[]{"electric"});
        addImmune("flying", new String[]{"ground"});
        addImmune("ghost", new String[]{"normal", "fighting"});
        addImmune("dark", new String[]{"psychic"});
        addImmune("steel", new String[]{"poison"});
        addImmune("fairy", new String[]{"dragon"});
    }

    /**
     * Copies the array into a fresh HashSet, so an empty array such as normal's yields an empty
     * set rather than a missing key.
     */
    private static void addSE(String attacker, String[] defenders) {
        SUPER_EFFECTIVE.put(attacker, new HashSet<>(Arrays.asList(defenders)));
    }

    /**
     * Stores immunities under the defender, so getSingleTypeEffectiveness looks them up by
     * defending type.
     */
    private static void addImmune(String defender, String[] attackers) {
        IMMUNE.put(defender, new HashSet<>(Arrays.asList(attackers)));
    }

    /**
     * Analyze a team and generate suggestions.
     */
    public static TeamAnalysis analyze(List<Pokemon> party) {
        // Every field filled below lives in this object; nothing carries over between calls.
        TeamAnalysis analysis = new TeamAnalysis();

        // A null or empty party returns only the no_pokemon suggestion, with no counts, types or
        // summaries set.
        if (party == null || party.isEmpty()) {
            analysis.suggestions.add(class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.suggestions.no_pokemon").getString());
            return analysis;
        }

        // Filter out null Pokemon
        List<Pokemon> validPokemon = new ArrayList<>();
        for (Pokemon p : party) {
            if (p != null) {
                validPokemon.add(p);
            }
        }

        // Counts only non-null members, so a party of six with two null slots reports 4 and passes
        // 4 as the team size to generateSuggestions.
        analysis.pokemonCount = validPokemon.size();

        // Collect all types in team
        Set<String> teamTypes = new HashSet<>();
        // Attack type to number of members hit for more than 1x; each member adds at most 1 per
        // attack type.
        Map<String, Integer> weaknessCounts = new HashMap<>();
        // Parallel to weaknessCounts, holding the display names in party order so shared
        // weaknesses can name who is hit.
        Map<String, List<String>> weaknessPokemonMap = new HashMap<>();
        Map<String, Integer> resistanceCounts = new HashMap<>();
        // Any attack type that at least one member takes 0x from counts as a team immunity.
        Set<String> teamImmunities = new HashSet<>();

        for (Pokemon pokemon : validPokemon) {
            String pokemonName = getPokemonDisplayName(pokemon);

            // Get primary type
            String primaryType = pokemon.getPrimaryType().getName().toLowerCase();
            // The role is chosen from base stats, and only the primary type is recorded in the
            // summary.
            TeamAnalysis.PokemonSummary pokemonSummary = new TeamAnalysis.PokemonSummary(pokemonName, determineRole(pokemon), primaryType);

            teamTypes.add(primaryType);
            analysis.teamTypes.add(primaryType);

            // Check secondary type
            ElementalType secondaryType = pokemon.getSecondaryType();
            // A single-typed member leaves secType null, which getTypeEffectiveness treats as no
            // second factor.
            String secType = secondaryType != null ? secondaryType.getName().toLowerCase() : null;
            if (secType != null) {
                teamTypes.add(secType);
                analysis.teamTypes.add(secType);
            }

            // Calculate type effectiveness for this Pokemon's types
            String[] allTypes = {"normal", "fire", "water", "electric", "grass", "ice", "fighting", "poison", "ground", "flying", "psychic", "bug", "rock", "ghost", "dragon", "dark", "steel", "fairy"};

            for (String attackType : allTypes) {
                // The two factors multiply; for example a ground attack against fire/flying gives
                // 2.0 for fire times 0.0 for flying, so 0.
                double multiplier = getTypeEffectiveness(attackType, primaryType, secType);

                // Zero is tested first, so a 0x matchup is filed only as an immunity and never as
                // a resistance.
                if (multiplier == 0) {
                    teamImmunities.add(attackType);
                } else if (multiplier > 1.0) {
                    // A 4x matchup counts the same as 2x; rock against fire/flying is 2 times 2,
                    // still one tally for that member.
                    weaknessCounts.merge(attackType, 1, Integer::sum);
                    weaknessPokemonMap.computeIfAbsent(attackType, k -> new ArrayList<>()).add(pokemonName);
                } else if (multiplier < 1.0) {
                    resistanceCounts.merge(attackType, 1, Integer::sum);
                }
            }

            // Check move coverage
            Set<String> moveTypes = getDamagingMoveTypes(pokemon);
            // Coverage comes from move types, not from the member's own types, so a fire-type with
            // no fire moves adds no fire coverage.
            for (String moveType : moveTypes) {
                // Normal maps to an empty set, so normal moves add nothing here.
                Set<String> seTypes = SUPER_EFFECTIVE.get(moveType);
                if (seTypes != null) {
                    pokemonSummary.superEffectiveAgainst.addAll(seTypes);
                    analysis.superEffectiveAgainst.addAll(seTypes);
                }
            }

            analysis.pokemonSummaries.add(pokemonSummary);
        }

        // Copied after the loop; later steps read only the analysis copy.
        analysis.teamImmunities.addAll(teamImmunities);

        // Filter shared weaknesses (weak to 2+ Pokemon)
        for (Map.Entry<String, Integer> entry : weaknessCounts.entrySet()) {
            // A weakness held by a single member is dropped, so sharedWeaknesses and
            // weaknessPokemonNames only hold types that hit at least two members.
            if (entry.getValue() >= 2) {
                analysis.sharedWeaknesses.put(entry.getKey(), entry.getValue());
                analysis.weaknessPokemonNames.put(entry.getKey(), weaknessPokemonMap.get(entry.getKey()));
            }
        }

        // Sort weaknesses by count descending
        analysis.sharedWeaknesses = sortByValue(analysis.sharedWeaknesses);

        // Find shared resistances
        for (Map.Entry<String, Integer> entry : resistanceCounts.entrySet()) {
            // Same two-member threshold as weaknesses, but no names are kept and the map is not
            // sorted.
            if (entry.getValue() >= 2) {
                analysis.sharedResistances.put(entry.getKey(), entry.getValue());
            }
        }

        // Find missing offensive coverage
        String[] allTypes = {"normal", "fire", "water", "electric", "grass", "ice", "fighting", "poison", "ground", "flying", "psychic", "bug", "rock", "ghost", "dragon", "dark", "steel", "fairy"};
        // Any type no collected move type hits super-effectively is missing; a team with no
        // damaging moves therefore misses all 18.
        for (String type : allTypes) {
            if (!analysis.superEffectiveAgainst.contains(type)) {
                analysis.missingCoverage.add(type);
            }
        }

        // Generate suggestions
        generateSuggestions(analysis, validPokemon.size());

        return analysis;
    }

    /**
     * Get all unique damaging move types from a Pokemon's current moveset.
     */
    private static Set<String> getDamagingMoveTypes(Pokemon pokemon) {
        // Insertion order keeps the first-seen order of move types; duplicates from several moves
        // of one type collapse.
        Set<String> moveTypes = new LinkedHashSet<>();
        try {
            Object moveSet = pokemon.getMoveSet();
            // The getMoves method is found on the runtime class of the move set and called
            // reflectively, and the result is used only if it is Iterable.
            Method getMoves = moveSet.getClass().getMethod("getMoves");
            Object movesObj = getMoves.invoke(moveSet);
            if (movesObj instanceof Iterable<?> iterable) {
                for (Object moveObj : iterable) {
                    // Moves whose template power is not above zero are skipped, so only damaging
                    // moves give coverage; entries that are not Move objects are ignored.
                    if (moveObj instanceof Move move && move.getTemplate().getPower() > 0) {
                        moveTypes.add(move.getTemplate().getElementalType().getName().toLowerCase());
                    }
                }
            }
        } catch (Exception e) {
            // Ignore reflection errors
        }

        // Any exception ends collection early, so the set may be empty or hold the types gathered
        // before the failure.
        return moveTypes;
    }

    /**
     * Determine Pokemon's role based on base stats.
     */
    private static String determineRole(Pokemon pokemon) {
        // Reads the form's base stats, defaulting each missing stat to 0, and returns the first
        // role whose test passes, so branch order decides overlaps.
        try {
            var form = pokemon.getForm();
            var baseStats = form.getBaseStats();

            // Get stats
            int hp = baseStats.getOrDefault(Stats.HP, 0);
            int attack = baseStats.getOrDefault(Stats.ATTACK, 0);
            int defence = baseStats.getOrDefault(Stats.DEFENCE, 0);
            int specialAttack = baseStats.getOrDefault(Stats.SPECIAL_ATTACK, 0);
            int specialDefence = baseStats.getOrDefault(Stats.SPECIAL_DEFENCE, 0);
            int speed = baseStats.getOrDefault(Stats.SPEED, 0);

            // Example: HP 80, Defence 90, Special Defence 80 gives a bulk of 250.
            int bulk = hp + defence + specialDefence;
            int maxOffense = Math.max(attack, specialAttack);

            // Determine role based on stat distribution
            if (attack >= 110 && specialAttack >= 110 && speed >= 95) {
                // Checked first, so a fast mon with both attacks at 110 or more is mixed even if
                // it would also pass a later sweeper test.
                return translateRole("mixed_sweeper");
            } else if (maxOffense >= 120 && bulk >= 250 && speed <= 80) {
                // Example: Attack 120, Special Attack 60, bulk 250, Speed 70 fails the mixed test
                // on Special Attack and lands here.
                return translateRole("bulky_attacker");
            } else if (bulk >= 275 && speed <= 80) {
                return translateRole("tank");
            } else if (attack >= 115 && speed >= 80 && (attack - specialAttack >= 15)) {
                // The 15-point margin keeps a mon with near-equal attacks out of this branch and
                // the special one below.
                return translateRole("physical_sweeper");
            } else if (specialAttack >= 115 && speed >= 80 && (specialAttack - attack >= 15)) {
                return translateRole("special_sweeper");
            } else if (speed >= 110 && maxOffense >= 95) {
                // Catches fast mons with at least 95 in either attack that missed the stricter
                // sweeper tests above.
                return translateRole("fast_attacker");
            } else {
                return translateRole("balanced");
            }
        } catch (Exception e) {
            // Any failure reading the form or stats falls back to the same balanced role as the
            // final else.
            return translateRole("balanced");
        }
    }

    /**
     * Translate a role key to localized string.
     */
    private static String translateRole(String roleKey) {
        // The role key is appended to the roles prefix, for example tank becomes
        // screen.cobblemon_party_extras.team_analyzer.roles.tank.
        return class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.roles." + roleKey).getString();
    }

    /**
     * Get a display name for a Pokemon.
     */
    private static String getPokemonDisplayName(Pokemon pokemon) {
        try {
            // A non-empty nickname wins; a null or empty one falls back to the species' translated
            // name.
            String nickname = pokemon.getNickname() != null ? pokemon.getNickname().getString() : null;
            if (nickname != null && !nickname.isEmpty()) {
                return nickname;
            }
            return pokemon.getSpecies().getTranslatedName().getString();
        } catch (Exception e) {
            // Any exception yields the fixed string Pokemon, so analyze always gets a non-null
            // name.
            return "Pokemon";
        }
    }

    /**
     * Get types that are super effective against this Pokemon.
     */
    private static Set<String> getWeaknesses(String type1, String type2) {
        // Collects attack types whose combined multiplier against the one or two given types
        // exceeds 1, so 2x and 4x are treated alike.
        Set<String> weaknesses = new HashSet<>();
        String[] allTypes = {"normal", "fire", "water", "electric", "grass", "ice", "fighting", "poison", "ground", "flying", "psychic", "bug", "rock", "ghost", "dragon", "dark", "steel", "fairy"};

        for (String attackType : allTypes) {
            double multiplier = getTypeEffectiveness(attackType, type1, type2);
            if (multiplier > 1.0) {
                weaknesses.add(attackType);
            }
        }

        return weaknesses;
    }

    /**
     * Get attack types that this type combination resists.
     */
    private static Set<String> getResistances(String type1, String type2) {
        // Any multiplier below 1 counts, so 0x immunities are included with 0.5x and 0.25x.
        Set<String> resistances = new HashSet<>();
        String[] allTypes = {"normal", "fire", "water", "electric", "grass", "ice", "fighting", "poison", "ground", "flying", "psychic", "bug", "rock", "ghost", "dragon", "dark", "steel", "fairy"};

        for (String attackType : allTypes) {
            double multiplier = getTypeEffectiveness(attackType, type1, type2);
            if (multiplier < 1.0) {
                resistances.add(attackType);
            }
        }

        return resistances;
    }

    /**
     * Calculate type effectiveness multiplier.
     */
    private static double getTypeEffectiveness(String attackType, String defType1, String defType2) {
        // Starts at 1 and multiplies one factor per defending type, giving 0, 0.25, 0.5, 1, 2 or
        // 4.
        double multiplier = 1.0;

        // Check against first type
        multiplier *= getSingleTypeEffectiveness(attackType, defType1);

        // Check against second type
        if (defType2 != null && !defType2.isEmpty()) {
            // A null or empty second type leaves the first factor alone, so a single-typed
            // defender is scored on one type.
            multiplier *= getSingleTypeEffectiveness(attackType, defType2);
        }

        return multiplier;
    }

    /**
     * Get single type effectiveness.
     */
    private static double getSingleTypeEffectiveness(String attackType, String defType) {
        // Check immunity
        Set<String> immunities = IMMUNE.get(defType);
        // Immunity is checked before super-effectiveness and resistance, so a 0 result overrides
        // both.
        if (immunities != null && immunities.contains(attackType)) {
            return 0.0;
        }

        // Check super effective
        Set<String> seTypes = SUPER_EFFECTIVE.get(attackType);
        // Looks up by attacking type in SUPER_EFFECTIVE; an attack type with no entry falls
        // through to the resistance check.
        if (seTypes != null && seTypes.contains(defType)) {
            return 2.0;
        }

        // Check resistance (if defending type resists this attack type)
        // This is reverse lookup - which attacks does this type resist?
        // Simplified: use type resistance chart
        if (isResistant(defType, attackType)) {
            // Example: fire against water is not immune and not super-effective, but water's set
            // lists fire, so 0.5.
            return 0.5;
        }

        return 1.0;
    }

    /**
     * Check if defType resists attackType (simplified resistance chart).
     */
    private static boolean isResistant(String defType, String attackType) {
        // Simplified resistance relationships (defender resists attackType)
        Map<String, Set<String>> resistances = new HashMap<>();
        // The map is built anew on each call and keyed by defending type, with normal mapped to an
        // empty set.
        resistances.put("fire", Set.of("fire", "grass", "ice", "bug", "steel", "fairy"));
        resistances.put("water", Set.of("fire", "water", "ice", "steel"));
        resistances.put("electric", Set.of("electric", "flying", "steel"));
        resistances.put("grass", Set.of("water", "electric", "grass", "ground"));
        resistances.put("ice", Set.of("ice"));
        resistances.put("fighting", Set.of("bug", "rock", "dark"));
        resistances.put("poison", Set.of("grass", "fighting", "poison", "bug", "fairy"));
        resistances.put("ground", Set.of("poison", "rock"));
        resistances.put("flying", Set.of("grass", "fighting", "bug"));
        resistances.put("psychic", Set.of("fighting", "psychic"));
        resistances.put("bug", Set.of("grass", "fighting", "ground"));
        resistances.put("rock", Set.of("normal", "fire", "poison", "flying"));
        resistances.put("ghost", Set.of("poison", "bug"));
        resistances.put("dragon", Set.of("fire", "water", "electric", "grass"));
        resistances.put("dark", Set.of("ghost", "dark"));
        resistances.put("steel", Set.of("normal", "grass", "ice", "flying", "psychic", "bug", "rock", "dragon", "steel", "fairy"));
        resistances.put("fairy", Set.of("fighting", "bug", "dark"));
        resistances.put("normal", Set.of());

        // A defending type with no entry yields false, so the matchup stays neutral.
        Set<String> resists = resistances.get(defType);
        return resists != null && resists.contains(attackType);
    }

    /**
     * Generate smart suggestions based on analysis.
     */
    private static void generateSuggestions(TeamAnalysis analysis, int teamSize) {
        // Critical weaknesses (4+ Pokemon weak)
        for (Map.Entry<String, Integer> entry : analysis.sharedWeaknesses.entrySet()) {
            // Relies on sharedWeaknesses being sorted by count; 4 or more hit gives a critical
            // message, exactly 3 a warning, and 2 adds nothing here.
            if (entry.getValue() >= 4) {
                analysis.suggestions.add(class_2561.method_43469("screen.cobblemon_party_extras.team_analyzer.suggestions.critical_weakness", entry.getValue(), formatType(entry.getKey())).getString());
            } else if (entry.getValue() >= 3) {
                analysis.suggestions.add(class_2561.method_43469("screen.cobblemon_party_extras.team_analyzer.suggestions.warning_weakness", entry.getValue(), formatType(entry.getKey())).getString());
            }
        }

        // Missing offensive coverage - suggest a MOVE TYPE to add
        if (!analysis.missingCoverage.isEmpty() && analysis.missingCoverage.size() <= 6) {
            // Between 1 and 6 missing types suggests one move type; more than 6 adds the generic
            // missing_coverage line instead.
            String bestCoverageType = getBestCoverageType(analysis.missingCoverage);
            if (bestCoverageType != null) {
                analysis.suggestions.add(class_2561.method_43469("screen.cobblemon_party_extras.team_analyzer.suggestions.add_move_type", formatType(bestCoverageType)).getString());
            }
        } else if (analysis.missingCoverage.size() > 6) {
            // Full coverage gives an empty set and neither branch adds anything.
            analysis.suggestions.add(class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.suggestions.missing_coverage").getString());
        }

        // Missing key resistances/immunities
        Set<String> dangerousTypes = Set.of("ground", "fighting", "ice", "fairy", "fire", "water");
        // A dangerous type counts as unresisted unless at least two members resist it or some
        // member is immune to it.
        List<String> unresisted = new ArrayList<>();
        for (String type : dangerousTypes) {
            if (!analysis.sharedResistances.containsKey(type) && !analysis.teamImmunities.contains(type)) {
                unresisted.add(type);
            }
        }
        // Only when one to three of the six are unresisted; four or more get no suggestion here.
        if (!unresisted.isEmpty() && unresisted.size() <= 3) {
            // Suggest a TYPE, not Pokemon - only the first one that applies
            for (String type : unresisted) {
                String resistType = getResistantType(type);
                // Skips a suggested type the team already has, then stops after the first
                // suggestion; Set.of does not fix iteration order, so which unresisted type is
                // tried first is not fixed.
                if (resistType != null && !analysis.teamTypes.contains(resistType)) {
                    analysis.suggestions.add(class_2561.method_43469("screen.cobblemon_party_extras.team_analyzer.suggestions.add_type_for_resist", formatType(resistType), formatType(type)).getString());
                    break;
                }
            }
        }

        // No immunities at all
        if (analysis.teamImmunities.isEmpty() && teamSize >= 3) {
            // Needs at least three valid members, so one- or two-member teams never get this line.
            analysis.suggestions.add(class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.suggestions.no_immunities").getString());
            // Offers flying or ground first; ghost or dark is offered only when the team already
            // has flying or ground but neither ghost nor dark.
            if (!analysis.teamTypes.contains("ground") && !analysis.teamTypes.contains("flying")) {
                analysis.suggestions.add(class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.suggestions.add_flying_ground").getString());
            } else if (!analysis.teamTypes.contains("ghost") && !analysis.teamTypes.contains("dark")) {
                analysis.suggestions.add(class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.suggestions.add_ghost_dark").getString());
            }
        }

        // Team size suggestions
        if (teamSize < 6) {
            // Uses the non-null member count, so a full party with null slots still gets this
            // suggestion.
            analysis.suggestions.add(class_2561.method_43469("screen.cobblemon_party_extras.team_analyzer.suggestions.team_size", teamSize).getString());
        }

        // Type diversity
        if (analysis.teamTypes.size() < 4 && teamSize >= 3) {
            // Example: three members sharing water and ice only have 2 distinct types and get this
            // line.
            analysis.suggestions.add(class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.suggestions.low_diversity").getString());
        }

        // Type redundancy
        if (teamSize >= 4 && analysis.teamTypes.size() <= 3) {
            // Overlaps with the diversity check; four members with 3 or fewer types get both
            // lines.
            analysis.suggestions.add(class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.suggestions.type_overlap").getString());
        }

        // Dual type suggestions - each combo brings at least one type not already in team
        if (!analysis.sharedWeaknesses.isEmpty() && teamSize >= 2) {
            // Keys of the sorted sharedWeaknesses are the weaknesses to cover; up to three pairs
            // are suggested, one line each.
            List<String[]> bestCombos = findBestDualTypes(analysis.sharedWeaknesses.keySet(), analysis.teamTypes, 3);
            for (String[] combo : bestCombos) {
                analysis.suggestions.add(class_2561.method_43469("screen.cobblemon_party_extras.team_analyzer.suggestions.add_dual_type", formatType(combo[0]), formatType(combo[1])).getString());
            }
        }
    }

    /**
     * Find the best dual type combinations that solve team weaknesses.
     * Returns list of [type1, type2] pairs.
     */
    private static List<String[]> findBestDualTypes(Set<String> teamWeaknesses, Set<String> existingTypes, int maxResults) {
        // Scores the 153 unordered pairs of distinct types from the 18-type list; mono types are
        // never proposed.
        String[] allTypes = {"normal", "fire", "water", "electric", "grass", "ice", "fighting", "poison",
                            "ground", "flying", "psychic", "bug", "rock", "ghost", "dragon", "dark", "steel", "fairy"};

        // Score each possible dual type combo
        List<Object[]> scoredCombos = new ArrayList<>();

        // j starts after i, so each pair appears once in list order, for example normal/fire but
        // never fire/normal.
        for (int i = 0; i < allTypes.length; i++) {
            for (int j = i + 1; j < allTypes.length; j++) {
                String type1 = allTypes[i];
                String type2 = allTypes[j];

                // Skip if both types already in team
                if (existingTypes.contains(type1) && existingTypes.contains(type2)) {
                    // A pair passes if at least one of its types is new to the team.
                    continue;
                }

                // Calculate what this dual type resists
                Set<String> resists = new HashSet<>();
                Set<String> weakTo = new HashSet<>();
                for (String attackType : allTypes) {
                    // Uses the same combined multiplier as analyze, so an immunity counts as a
                    // resistance here.
                    double effectiveness = getTypeEffectiveness(attackType, type1, type2);
                    if (effectiveness < 1.0) {
                        resists.add(attackType);
                    } else if (effectiveness > 1.0) {
                        weakTo.add(attackType);
                    }
                }

                // Score: number of team weaknesses it resists
                int resistsWeaknesses = 0;
                // Example: weaknesses {electric, ground} against normal/grass: grass halves both
                // and normal is neutral, so the score is 2 with neither in weakTo.
                for (String weakness : teamWeaknesses) {
                    if (resists.contains(weakness)) {
                        resistsWeaknesses++;
                    }
                }

                int addsWeaknesses = 0;
                for (String weakness : teamWeaknesses) {
                    if (weakTo.contains(weakness)) {
                        addsWeaknesses++;
                    }
                }

                // Only keep it if it resists at least 2 team weaknesses and is weak to none of them
                if (resistsWeaknesses >= 2 && addsWeaknesses == 0) {
                    // Each entry pairs the type pair with its Integer score, cast back out in the
                    // sort and the copy below.
                    scoredCombos.add(new Object[]{new String[]{type1, type2}, resistsWeaknesses});
                }
            }
        }

        // Sort by score descending
        scoredCombos.sort((a, b) -> Integer.compare((Integer) b[1], (Integer) a[1]));

        // Return top results
        List<String[]> results = new ArrayList<>();
        // The list sort is stable, so pairs with equal scores keep their pair-loop order and the
        // earliest pairs win ties.
        for (int i = 0; i < Math.min(maxResults, scoredCombos.size()); i++) {
            results.add((String[]) scoredCombos.get(i)[0]);
        }

        return results;
    }

    /**
     * Get a Pokemon type that resists the given attack type.
     */
    private static String getResistantType(String attackType) {
        // Maps each attack type to one defending type, rebuilt on each call; a type not in the map
        // returns null, which the caller skips.
        Map<String, String> resisters = new HashMap<>();
        resisters.put("fire", "water"); // Water, Rock resist fire
        resisters.put("water", "water"); // Grass resists water
        resisters.put("electric", "electric"); // Grass, Dragon resist electric
        resisters.put("grass", "grass");
        resisters.put("ice", "steel");
        resisters.put("fighting", "fairy");
        resisters.put("poison", "steel");
        resisters.put("ground", "grass");
        resisters.put("flying", "steel");
        resisters.put("psychic", "steel");
        resisters.put("bug", "steel");
        resisters.put("rock", "steel"); // Fighting, Ground, Steel resist rock
        resisters.put("ghost", "dark"); // Normal immune, Dark resists ghost
        resisters.put("dragon", "steel");
        resisters.put("dark", "fairy"); // Fighting resists dark
        resisters.put("steel", "fire");
        resisters.put("fairy", "steel"); // Poison, Steel resist fairy
        resisters.put("normal", "steel"); // Steel resists normal
        return resisters.get(attackType);
    }

    /**
     * Find the best move TYPE to cover missing types.
     */
    private static String getBestCoverageType(Set<String> missingCoverage) {
        // Count how many missing types each move type can hit
        Map<String, Integer> coverageScore = new HashMap<>();

        // Scores each attacking type by how many missing types it hits super-effectively; types
        // scoring 0 are not recorded.
        for (String moveType : SUPER_EFFECTIVE.keySet()) {
            int score = 0;
            Set<String> hits = SUPER_EFFECTIVE.get(moveType);
            if (hits != null) {
                for (String missing : missingCoverage) {
                    if (hits.contains(missing)) {
                        score++;
                    }
                }
            }
            if (score > 0) {
                coverageScore.put(moveType, score);
            }
        }

        // Find best
        String best = null;
        int bestScore = 0;
        for (Map.Entry<String, Integer> entry : coverageScore.entrySet()) {
            // Strict greater-than keeps the first top scorer met, and HashMap gives no fixed
            // order, so ties may resolve either way; returns null if nothing scores.
            if (entry.getValue() > bestScore) {
                bestScore = entry.getValue();
                best = entry.getKey();
            }
        }

        return best;
    }

    /**
     * Get a type that counters the given attack type by resisting it.
     */
    private static String getCounterType(String attackType) {
        // One fixed type per attack type, rebuilt on each call; unknown keys return null.
        Map<String, String> counters = new HashMap<>();
        counters.put("fire", "water");
        counters.put("water", "grass");
        counters.put("electric", "ground");
        counters.put("grass", "fire");
        counters.put("ice", "fire");
        counters.put("fighting", "flying");
        counters.put("poison", "steel");
        counters.put("ground", "flying");
        counters.put("flying", "electric");
        counters.put("psychic", "dark");
        counters.put("bug", "fire");
        counters.put("rock", "fighting");
        counters.put("ghost", "dark");
        counters.put("dragon", "fairy");
        counters.put("dark", "fairy");
        counters.put("steel", "fire");
        counters.put("fairy", "steel");
        counters.put("normal", "fighting");
        return counters.get(attackType);
    }

    // Helper: Format type list for display
    private static String formatTypeList(Set<String> types, int max) {
        // Joins at most max formatted names with commas in the set's iteration order, then appends
        // three dots directly after the last name if more remain; max 2 over three types gives
        // Fire, Water...; an empty set gives an empty string.
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (String type : types) {
            if (count >= max) {
                sb.append("...");
                break;
            }
            if (count > 0) sb.append(", ");
            sb.append(formatType(type));
            count++;
        }
        return sb.toString();
    }

    private static String formatType(String type) {
        // Null or empty input is returned unchanged; other names prefer the ElementalType display
        // name and fall back to capitalizing the first letter, so fire becomes Fire.
        if (type == null || type.isEmpty()) return type;

        // Get from ElementalTypes singleton for proper localized display names
        ElementalType elementalType = getElementalTypeFromName(type);
        if (elementalType != null) {
            try {
                // Any exception from the display name drops to the capitalized fallback.
                return elementalType.getDisplayName().getString();
            } catch (Exception e) {
                // Fall through to capitalize
            }
        }

        // Fallback: capitalize first letter
        return type.substring(0, 1).toUpperCase() + type.substring(1);
    }

    /**
     * Get ElementalType instance from type name using the singleton.
     */
    private static ElementalType getElementalTypeFromName(String typeName) {
        // Case-insensitive match over the 18 names; anything else, such as an unknown type,
        // returns null.
        if (typeName == null) return null;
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
     * Copies the entries into a LinkedHashMap in descending value order; equal values keep the
     * source map's iteration order, since the list sort is stable.
     */
    private static <K, V extends Comparable<? super V>> Map<K, V> sortByValue(Map<K, V> map) {
        List<Map.Entry<K, V>> list = new ArrayList<>(map.entrySet());
        // Comparing e2 to e1 reverses natural order, so the highest count comes first.
        list.sort((e1, e2) -> e2.getValue().compareTo(e1.getValue()));
        Map<K, V> result = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }
}
