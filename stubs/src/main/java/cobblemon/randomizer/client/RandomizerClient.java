// Stand-in for the optional Cobblemon Randomizer mod's client state: no run and empty mappings until the harness starts one.
package cobblemon.randomizer.client;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class RandomizerClient {
    private static boolean runActive;
    private static boolean randomTypes;
    private static boolean randomMoves;
    private static final Map<String, String[]> speciesTypes = new HashMap<>();
    private static final Map<String, Map<String, String>> learnsetMappings = new HashMap<>();

    private RandomizerClient() {
    }

    public static boolean isRunActive() {
        return runActive;
    }

    public static boolean isRandomTypes() {
        return randomTypes;
    }

    public static boolean isRandomMoves() {
        return randomMoves;
    }

    /** The run's types for a species name (any case): [primary] or [primary, secondary]; null if none. */
    public static String[] getTypesForSpecies(String speciesName) {
        String[] types = speciesTypes.get(speciesName.toLowerCase(Locale.ROOT));
        return types == null ? null : types.clone();
    }

    /** Whether an active random-moves run has a move mapping for the Pokémon with this UUID string. */
    public static Boolean hasLearnsetMapping(String pokemonUuid) {
        return runActive && randomMoves && learnsetMappings.containsKey(pokemonUuid);
    }

    /** The move that replaces this one for the Pokémon in an active random-moves run, or null when unchanged. */
    public static String getRandomizedMove(String pokemonUuid, String moveName) {
        Map<String, String> mapping = runActive && randomMoves ? learnsetMappings.get(pokemonUuid) : null;
        return mapping == null ? null : mapping.get(moveName.toLowerCase(Locale.ROOT));
    }

    /** Harness: starts (or replaces) a run with these options; mappings are kept. */
    public static void startRun(boolean withRandomTypes, boolean withRandomMoves) {
        runActive = true;
        randomTypes = withRandomTypes;
        randomMoves = withRandomMoves;
    }

    /** Harness: gives a species its run types (one or two type names). */
    public static void setSpeciesTypes(String speciesName, String... types) {
        speciesTypes.put(speciesName.toLowerCase(Locale.ROOT), types.clone());
    }

    /** Harness: maps one move to another for the Pokémon with this UUID string. */
    public static void mapMove(String pokemonUuid, String fromMove, String toMove) {
        learnsetMappings.computeIfAbsent(pokemonUuid, k -> new HashMap<>()).put(fromMove.toLowerCase(Locale.ROOT), toMove);
    }

    /** Harness: ends the run and forgets every mapping. */
    public static void reset() {
        runActive = false;
        randomTypes = false;
        randomMoves = false;
        speciesTypes.clear();
        learnsetMappings.clear();
    }
}
