// Stand-in for the optional Cobblemon Randomizer mod's event handler: tells whether a Pokémon got its own learnset in the current run.
package cobblemon.randomizer;

import cobblemon.randomizer.client.RandomizerClient;
import com.cobblemon.mod.common.pokemon.Pokemon;

public final class RandomizerEventHandler {
    private RandomizerEventHandler() {
    }

    /** True while a random-moves run is active and holds a move mapping for this Pokémon. */
    public static Boolean hasCustomLearnset(Pokemon pokemon) {
        return RandomizerClient.hasLearnsetMapping(pokemon.getUuid().toString());
    }
}
