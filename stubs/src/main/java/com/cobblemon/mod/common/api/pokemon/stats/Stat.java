// Stand-in for Cobblemon's Stat interface: a stat with an identifier and a display name.
package com.cobblemon.mod.common.api.pokemon.stats;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

public interface Stat {
    class_2960 getIdentifier();

    class_2561 getDisplayName();
}
