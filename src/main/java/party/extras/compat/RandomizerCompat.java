/*
 * Bridges to an optional randomizer mod purely through reflection, so this mod runs with or
 * without it installed. Presence is probed once by class name and cached. Every public method
 * first checks that presence and its inputs, then invokes a static method by name. On absence,
 * null input or any reflective exception, it falls back to false or to the value it was given.
 * Move templates are resolved in two hops: first the randomized move name, then a lookup of that
 * name in Cobblemon's move registry.
 */
package party.extras.compat;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class RandomizerCompat {
    /**
     * Null means not yet probed; after the first call it holds the cached answer for the rest of
     * the run.
     */
    private static Boolean randomizerPresent = null;

    public static boolean isRandomizerPresent() {
        if (randomizerPresent == null) {
            try {
                Class.forName("cobblemon.randomizer.client.RandomizerClient");
                randomizerPresent = true;
            } catch (ClassNotFoundException e) {
                randomizerPresent = false;
            }
        }
        return randomizerPresent;
    }

    /**
     * Asks the randomizer whether a learnset mapping exists for this Pokémon's UUID string.
     */
    public static boolean hasRandomizedLearnset(Pokemon pokemon) {
        if (!isRandomizerPresent() || pokemon == null) {
            return false;
        }

        try {
            String pokemonUUID = pokemon.getUuid().toString();
            Class<?> clientClass = Class.forName("cobblemon.randomizer.client.RandomizerClient");
            Method method = clientClass.getMethod("hasLearnsetMapping", String.class);

            // A null result fails to unbox and throws NullPointerException, which the catch below
            // turns into false.
            return (Boolean) method.invoke(null, pokemonUUID);
        } catch (Exception e) {
            return false;
        }
    }

    public static String getRandomizedMoveName(Pokemon pokemon, String originalMoveName) {
        if (!isRandomizerPresent() || pokemon == null || originalMoveName == null) {
            return originalMoveName;
        }

        try {
            String pokemonUUID = pokemon.getUuid().toString();
            Class<?> clientClass = Class.forName("cobblemon.randomizer.client.RandomizerClient");
            Method method = clientClass.getMethod("getRandomizedMove", String.class, String.class);

            String result = (String) method.invoke(null, pokemonUUID, originalMoveName);
            // A null answer from the randomizer means "no remap", so the original name is kept.
            return result != null ? result : originalMoveName;
        } catch (Exception e) {
            return originalMoveName;
        }
    }

    public static MoveTemplate getRandomizedMoveTemplate(Pokemon pokemon, MoveTemplate originalTemplate) {
        if (!isRandomizerPresent() || pokemon == null || originalTemplate == null) {
            return originalTemplate;
        }

        try {
            String randomizedName = getRandomizedMoveName(pokemon, originalTemplate.getName());
            // A name that matches in any case, e.g. "tackle" for "Tackle", counts as unchanged, so
            // the registry lookup is skipped.
            if (randomizedName.equalsIgnoreCase(originalTemplate.getName())) {
                return originalTemplate;
            }

            MoveTemplate randomizedTemplate = getByNameReflection(randomizedName);
            // If the randomized name is unknown to the registry, the original template is used
            // rather than null.
            return randomizedTemplate != null ? randomizedTemplate : originalTemplate;
        } catch (Exception e) {
            return originalTemplate;
        }
    }

    /**
     * Reaches the Moves singleton through its static INSTANCE field and calls getByName on it; any
     * failure yields null so the caller can fall back.
     */
    private static MoveTemplate getByNameReflection(String moveName) {
        try {
            Class<?> movesClass = Class.forName("com.cobblemon.mod.common.api.moves.Moves");
            Field instanceField = movesClass.getDeclaredField("INSTANCE");
            Object instance = instanceField.get(null);
            Method getByNameMethod = instance.getClass().getMethod("getByName", String.class);
            return (MoveTemplate) getByNameMethod.invoke(instance, moveName);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isRandomMovesEnabled() {
        if (!isRandomizerPresent()) {
            return false;
        }

        try {
            Class<?> clientClass = Class.forName("cobblemon.randomizer.client.RandomizerClient");
            Method runActiveMethod = clientClass.getMethod("isRunActive");
            Method randomMovesMethod = clientClass.getMethod("isRandomMoves");

            boolean runActive = (Boolean) runActiveMethod.invoke(null);
            boolean randomMoves = (Boolean) randomMovesMethod.invoke(null);

            // Random moves apply only while a run is active and the random-moves option is on; a
            // failure in either call gives false.
            return runActive && randomMoves;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasCustomLearnset(Pokemon pokemon) {
        if (!isRandomizerPresent() || pokemon == null) {
            return false;
        }
        
        try {
            // This queries a different class than the one the presence check probes, so a missing
            // handler class is simply caught and reported as false.
            Class<?> handlerClass = Class.forName("cobblemon.randomizer.RandomizerEventHandler");
            Method method = handlerClass.getMethod("hasCustomLearnset", Pokemon.class);
            return (Boolean) method.invoke(null, pokemon);
        } catch (Exception e) {
            return false;
        }
    }
}
