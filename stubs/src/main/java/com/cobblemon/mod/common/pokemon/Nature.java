// Stand-in for Cobblemon's Nature: its id, display-name key and the stat it raises and lowers (null for neutral natures).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;

import net.minecraft.class_2960;

public class Nature {
    private final class_2960 name;
    private final String displayName;
    private final Stat increasedStat;
    private final Stat decreasedStat;

    public Nature(class_2960 name, String displayName, Stat increasedStat, Stat decreasedStat) {
        this.name = name;
        this.displayName = displayName;
        this.increasedStat = increasedStat;
        this.decreasedStat = decreasedStat;
    }

    public class_2960 getName() {
        return name;
    }

    /** A translation key, e.g. "cobblemon.nature.adamant". */
    public String getDisplayName() {
        return displayName;
    }

    public Stat getIncreasedStat() {
        return increasedStat;
    }

    public Stat getDecreasedStat() {
        return decreasedStat;
    }

    @Override
    public String toString() {
        return String.valueOf(name);
    }
}
