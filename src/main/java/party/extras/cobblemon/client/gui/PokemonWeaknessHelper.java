/*
 * Computes a Pokémon's defensive type matchups from three hard-coded, string-keyed tables that are
 * built once in a static initializer. Each public analysis method lowercases the primary type name
 * and the optional secondary type name. It then tests each of the 18 attack types through
 * getTypeEffectiveness, which multiplies one getSingleTypeEffectiveness factor per defending type.
 * The resulting multiplier (0, 0.25, 0.5, 1, 2 or 4) is sorted into buckets. Each bucketed attack
 * name is turned into a Cobblemon ElementalType by getElementalType, and attack types that resolve
 * to null are skipped.
 */
package party.extras.cobblemon.client.gui;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helper para calcular fraquezas completas de Pokémon.
 * Considera combinações de 2 tipos (multiplicações).
 */
public class PokemonWeaknessHelper {

    /**
     * Tabela de efetividade de tipos (Type Chart).
     * Cada tipo tem uma lista de tipos que ele é "super effective" contra (2x damage).
     */
    private static final Map<String, Set<String>> SUPER_EFFECTIVE = new HashMap<>();

    /**
     * Tabela de imunidades (0x damage).
     */
    private static final Map<String, Set<String>> IMMUNE = new HashMap<>();

    /**
     * Tabela de resistências (0.5x damage).
     */
    private static final Map<String, Set<String>> RESISTANCES = new HashMap<>();

    static {
        // Runs once when the class is first initialized, so all three tables are filled before any
        // static method below can read them.
        initTypeChart();
    }

    /**
     * The tables are keyed differently: SUPER_EFFECTIVE is keyed by the attacking type and lists
     * defenders, while IMMUNE and RESISTANCES are keyed by the defending type and list attackers.
     * All names are lowercase to match the lowercased names looked up later.
     */
    private static void initTypeChart() {
        // Super effective (2x damage contra estes tipos)
        SUPER_EFFECTIVE.put("normal", Set.of());
        // Each entry here adds a factor of 2 in getSingleTypeEffectiveness, but only when the same
        // pair has no immunity entry.
        SUPER_EFFECTIVE.put("fire", Set.of("grass", "ice", "bug", "steel"));
        SUPER_EFFECTIVE.put("water", Set.of("fire", "ground", "rock"));
        SUPER_EFFECTIVE.put("electric", Set.of("water", "flying"));
        SUPER_EFFECTIVE.put("grass", Set.of("water", "ground", "rock"));
        SUPER_EFFECTIVE.put("ice", Set.of("grass", "ground", "flying", "dragon"));
        SUPER_EFFECTIVE.put("fighting", Set.of("normal", "ice", "rock", "dark", "steel"));
        SUPER_EFFECTIVE.put("poison", Set.of("grass", "fairy"));
        SUPER_EFFECTIVE.put("ground", Set.of("fire", "electric", "poison", "rock", "steel"));
        SUPER_EFFECTIVE.put("flying", Set.of("grass", "fighting", "bug"));
        SUPER_EFFECTIVE.put("psychic", Set.of("fighting", "poison"));
        SUPER_EFFECTIVE.put("bug", Set.of("grass", "psychic", "dark"));
        SUPER_EFFECTIVE.put("rock", Set.of("fire", "ice", "flying", "bug"));
        SUPER_EFFECTIVE.put("ghost", Set.of("psychic", "ghost"));
        SUPER_EFFECTIVE.put("dragon", Set.of("dragon"));
        SUPER_EFFECTIVE.put("dark", Set.of("psychic", "ghost"));
        SUPER_EFFECTIVE.put("steel", Set.of("ice", "rock", "fairy"));
        SUPER_EFFECTIVE.put("fairy", Set.of("fighting", "dragon", "dark"));

        // Imunidades
        IMMUNE.put("normal", Set.of("ghost"));
        // Defending types absent from IMMUNE give a null lookup, which getSingleTypeEffectiveness
        // treats as having no immunity.
        IMMUNE.put("ground", Set.of("electric"));
        IMMUNE.put("flying", Set.of("ground"));
        IMMUNE.put("ghost", Set.of("normal", "fighting"));
        IMMUNE.put("dark", Set.of("psychic"));
        IMMUNE.put("steel", Set.of("poison"));
        IMMUNE.put("fairy", Set.of("dragon"));

        // Resistências (defender type -> attack types it resists)
        RESISTANCES.put("fire", Set.of("fire", "grass", "ice", "bug", "steel", "fairy"));
        RESISTANCES.put("water", Set.of("fire", "water", "ice", "steel"));
        RESISTANCES.put("electric", Set.of("electric", "flying", "steel"));
        RESISTANCES.put("grass", Set.of("water", "electric", "grass", "ground"));
        RESISTANCES.put("ice", Set.of("ice"));
        RESISTANCES.put("fighting", Set.of("bug", "rock", "dark"));
        RESISTANCES.put("poison", Set.of("grass", "fighting", "poison", "bug", "fairy"));
        RESISTANCES.put("ground", Set.of("poison", "rock"));
        RESISTANCES.put("flying", Set.of("grass", "fighting", "bug"));
        RESISTANCES.put("psychic", Set.of("fighting", "psychic"));
        RESISTANCES.put("bug", Set.of("grass", "fighting", "ground"));
        RESISTANCES.put("rock", Set.of("normal", "fire", "poison", "flying"));
        RESISTANCES.put("ghost", Set.of("poison", "bug"));
        RESISTANCES.put("dragon", Set.of("fire", "water", "electric", "grass"));
        RESISTANCES.put("dark", Set.of("ghost", "dark"));
        RESISTANCES.put("steel", Set.of("normal", "grass", "ice", "flying", "psychic", "bug", "rock", "dragon", "steel", "fairy"));
        RESISTANCES.put("fairy", Set.of("fighting", "bug", "dark"));
        // Normal maps to an empty set, so a normal defender resists nothing; its only non-neutral
        // entry is the ghost immunity above.
        RESISTANCES.put("normal", Set.of());
    }

    /**
     * Resultado da análise de fraquezas com categorias de dano.
     */
    public static class WeaknessResult {
        /**
         * Filled by getWeaknessesCategorized in attack-type order; a type lands in at most one
         * list because the 4x branch is tested first.
         */
        public List<ElementalType> x2Weaknesses = new ArrayList<>();
        public List<ElementalType> x4Weaknesses = new ArrayList<>();
    }

    /**
     * Resultado completo da análise de matchups de tipo.
     */
    public static class TypeMatchupResult {
        /**
         * Filled only by getFullTypeMatchup; attack types with a neutral 1x multiplier go into
         * none of these lists.
         */
        public List<ElementalType> x4Weaknesses = new ArrayList<>();   // fraquezas 4x
        public List<ElementalType> x2Weaknesses = new ArrayList<>();   // fraquezas 2x
        public List<ElementalType> x2Resistances = new ArrayList<>();  // resistências 0.5x
        public List<ElementalType> x4Resistances = new ArrayList<>();  // resistências 0.25x
        public List<ElementalType> immunities = new ArrayList<>();     // imunidades 0x
    }

    /**
     * Calcula a análise completa de matchups de tipo de um Pokémon (fraquezas E resistências).
     */
    public static TypeMatchupResult getFullTypeMatchup(Pokemon pokemon) {
        TypeMatchupResult result = new TypeMatchupResult();

        // Names are lowercased because every table key and allTypes entry is lowercase. A missing
        // secondary type becomes null, which getTypeEffectiveness treats as a single-typed
        // defender.
        String type1 = pokemon.getPrimaryType().getName().toLowerCase();
        ElementalType secondaryType = pokemon.getSecondaryType();
        String type2 = secondaryType != null ? secondaryType.getName().toLowerCase() : null;

        String[] allTypes = {"normal", "fire", "water", "electric", "grass", "ice",
                             "fighting", "poison", "ground", "flying", "psychic",
                             "bug", "rock", "ghost", "dragon", "dark", "steel", "fairy"};

        // Example: against a grass/flying defender, ice gives 2 × 2 = 4 (x4Weaknesses), while
        // grass against fire/dragon gives 0.5 × 0.5 = 0.25 (x4Resistances).
        for (String attackType : allTypes) {
            double multiplier = getTypeEffectiveness(attackType, type1, type2);

            // The ElementalType is resolved before classification, so a null result drops the
            // attack type from every bucket.
            ElementalType elemType = getElementalType(attackType);
            if (elemType == null) continue;

            // Zero must be tested first, or 0 would satisfy the later <= 0.25 check and be filed
            // as a 0.25x resistance. Example: electric against ground/water is 0 × 2 = 0, an
            // immunity.
            if (multiplier == 0) {
                result.immunities.add(elemType);
            } else if (multiplier >= 4.0) {
                result.x4Weaknesses.add(elemType);
            } else if (multiplier >= 2.0) {
                result.x2Weaknesses.add(elemType);
            } else if (multiplier <= 0.25) {
                result.x4Resistances.add(elemType);
            } else if (multiplier <= 0.5) {
                // Products of exactly 1.0 reach no branch and are left out; for example, fire
                // against fire/steel is 0.5 × 2 = 1.
                result.x2Resistances.add(elemType);
            }
        }

        return result;
    }

    /**
     * Capitaliza primeira letra (helper privado).
     */
    private static String capitalize(String str) {
        // Returns null or empty input unchanged; otherwise it uppercases the first character and
        // lowercases the rest, so "fIRE" becomes "Fire".
        if (str == null || str.isEmpty()) return str;
        return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
    }

    /**
     * Calcula as fraquezas de um Pokémon categorizadas por dano (2x e 4x).
     * Considera o tipo primário + secundário (se existir) e suas combinações.
     */
    public static WeaknessResult getWeaknessesCategorized(Pokemon pokemon) {
        WeaknessResult result = new WeaknessResult();

        // Obtém os tipos do Pokémon
        String type1 = pokemon.getPrimaryType().getName().toLowerCase();
        ElementalType secondaryType = pokemon.getSecondaryType();
        String type2 = secondaryType != null ? secondaryType.getName().toLowerCase() : null;

        // Same 18 attack names as in getFullTypeMatchup; the order of this array is the order of
        // the result lists.
        String[] allTypes = {"normal", "fire", "water", "electric", "grass", "ice",
                             "fighting", "poison", "ground", "flying", "psychic",
                             "bug", "rock", "ghost", "dragon", "dark", "steel", "fairy"};

        for (String attackType : allTypes) {
            double multiplier = getTypeEffectiveness(attackType, type1, type2);

            // Only 2x and 4x are kept, and anything below 2, including immunities and resistances,
            // is ignored. The 4x check comes first so a 4.0 multiplier is not also counted as 2x.
            if (multiplier >= 4.0) {
                ElementalType elemType = getElementalType(attackType);
                if (elemType != null) {
                    result.x4Weaknesses.add(elemType);
                }
            } else if (multiplier >= 2.0) {
                ElementalType elemType = getElementalType(attackType);
                if (elemType != null) {
                    result.x2Weaknesses.add(elemType);
                }
            }
        }

        return result;
    }

    /**
     * Calcula todas as fraquezas de um Pokémon considerando seus tipos.
     */
    public static List<ElementalType> getWeaknesses(Pokemon pokemon) {
        List<ElementalType> weaknesses = new ArrayList<>();

        // Obtém os tipos do Pokémon
        String type1 = pokemon.getPrimaryType().getName().toLowerCase();
        ElementalType secondaryType = pokemon.getSecondaryType();
        String type2 = secondaryType != null ? secondaryType.getName().toLowerCase() : null;

        // Verifica todos os 18 tipos de ataque possíveis
        String[] allTypes = {"normal", "fire", "water", "electric", "grass", "ice",
                             "fighting", "poison", "ground", "flying", "psychic",
                             "bug", "rock", "ghost", "dragon", "dark", "steel", "fairy"};

        for (String attackType : allTypes) {
            double multiplier = getTypeEffectiveness(attackType, type1, type2);
            // Any multiplier above 1 counts, so 2x and 4x weaknesses share one flat list in
            // attack-type order and their factor is not recorded.
            if (multiplier > 1.0) {
                // É uma fraqueza
                ElementalType elemType = getElementalType(attackType);
                if (elemType != null) {
                    weaknesses.add(elemType);
                }
            }
        }

        return weaknesses;
    }

    /**
     * Obtém o ElementalType correspondente ao nome.
     */
    public static ElementalType getElementalType(String typeName) {
        // Null yields null. Otherwise the name is lowercased, so "Fire" and "FIRE" both match, and
        // any name outside the 18 cases also yields null.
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
     * Calcula a efetividade de um ataque contra um Pokémon com um ou dois tipos.
     * Multiplica as efetividades pelos dois tipos.
     */
    private static double getTypeEffectiveness(String attackType, String defType1, String defType2) {
        // Starting at 1.0 and multiplying means one immune type zeroes the result whatever the
        // other type gives, and a 2x factor and a 0.5x factor cancel to 1x.
        double multiplier = 1.0;

        // Multiplica pelo tipo 1
        multiplier *= getSingleTypeEffectiveness(attackType, defType1);

        // Se tem tipo 2, multiplica também
        if (defType2 != null && !defType2.isEmpty()) {
            // An empty string is treated like a null secondary type, so only the primary type
            // counts.
            multiplier *= getSingleTypeEffectiveness(attackType, defType2);
        }

        return multiplier;
    }

    /**
     * Calcula a efetividade de um ataque contra um único tipo de defesa.
     */
    private static double getSingleTypeEffectiveness(String attackType, String defType) {
        // Verifica imunidade (0x)
        Set<String> immunities = IMMUNE.get(defType);
        // Checks run in a fixed order and the first match wins: immunity, then super
        // effectiveness, then resistance. An immunity entry therefore overrides the other tables
        // for the same pair.
        if (immunities != null && immunities.contains(attackType)) {
            return 0.0;
        }

        // Verifica super effective (2x)
        Set<String> seTypes = SUPER_EFFECTIVE.get(attackType);
        // The lookup direction flips here: this table is keyed by the attacker and searched for
        // the defender.
        if (seTypes != null && seTypes.contains(defType)) {
            return 2.0;
        }

        // Verifica resistência (0.5x)
        Set<String> resists = RESISTANCES.get(defType);
        // Resistance is only reached when neither immunity nor super effectiveness matched. A pair
        // found in no table, including an unrecognised defending type, falls through to the
        // neutral 1.0 below.
        if (resists != null && resists.contains(attackType)) {
            return 0.5;
        }

        // Normal damage (1x)
        return 1.0;
    }
}
