// Stand-in for Cobblemon's Stats enum: the six permanent stats, with a companion that finds one by key.
package com.cobblemon.mod.common.api.pokemon.stats;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

/**
 * Only the six permanent stats exist in this stub; Cobblemon's Stats also has the battle-only
 * ACCURACY and EVASION.
 */
public enum Stats implements Stat {
    HP("hp"),
    ATTACK("atk"),
    DEFENCE("def"),
    SPECIAL_ATTACK("spa"),
    SPECIAL_DEFENCE("spd"),
    SPEED("spe");

    public static final Stats.Companion Companion = new Stats.Companion();

    private final String showdownId;

    Stats(String showdownId) {
        this.showdownId = showdownId;
    }

    public String getShowdownId() {
        return showdownId;
    }

    @Override
    public class_2960 getIdentifier() {
        return class_2960.method_60655("cobblemon", name().toLowerCase(Locale.ROOT));
    }

    @Override
    public class_2561 getDisplayName() {
        return class_2561.method_43471("cobblemon.stat." + name().toLowerCase(Locale.ROOT) + ".name");
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Finds a stat by showdown id ("spa"), enum name ("SPECIAL_ATTACK", any case) or
         * identifier ("cobblemon:special_attack"). Unknown keys throw IllegalArgumentException.
         */
        public Stats getStat(String key) {
            String k = key.trim().toLowerCase(Locale.ROOT);
            if (k.startsWith("cobblemon:")) {
                k = k.substring("cobblemon:".length());
            }
            for (Stats stat : Stats.values()) {
                if (stat.showdownId.equals(k) || stat.name().toLowerCase(Locale.ROOT).equals(k)) {
                    return stat;
                }
            }
            throw new IllegalArgumentException("Unknown stat: " + key);
        }
    }
}
