// Stand-in for Cobblemon's IVs: the individual value (0-31) of each stat.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;

import java.util.HashMap;
import java.util.Map;

public class IVs {
    public static final int MAX_VALUE = 31;

    private final Map<Stat, Integer> values = new HashMap<>();

    public int getOrDefault(Stat stat) {
        return values.getOrDefault(stat, 0);
    }

    /** The IV used in battle; the stand-in has no hyper training, so it is the IV itself. */
    public int getEffectiveBattleIV(Stat stat) {
        return getOrDefault(stat);
    }

    /** Harness: sets one IV, clamped to 0..31. */
    public void set(Stat stat, int value) {
        values.put(stat, Math.max(0, Math.min(MAX_VALUE, value)));
    }
}
