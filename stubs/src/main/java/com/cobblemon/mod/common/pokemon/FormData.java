// Stand-in for Cobblemon's FormData: one form of a species (types, base stats, abilities, egg groups, labels, learnset).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.AbilityPool;
import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds one form's data exactly as the constructor and setSpecies stored it; a value left null
 * stays null in this stub, unlike Cobblemon, whose form falls back to its species' value for
 * anything the form leaves unset.
 */
public class FormData {
    private final String name;
    private final ElementalType primaryType;
    private final ElementalType secondaryType;
    private final Map<Stat, Integer> baseStats;
    private final AbilityPool abilities;
    private final Set<EggGroup> eggGroups;
    private final Set<String> labels;
    private final Learnset moves;
    private Species species;

    public FormData(String name, ElementalType primaryType, ElementalType secondaryType, Map<Stat, Integer> baseStats,
                    AbilityPool abilities, Set<EggGroup> eggGroups, Set<String> labels, Learnset moves) {
        this.name = name;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
        this.baseStats = baseStats;
        this.abilities = abilities;
        this.eggGroups = eggGroups;
        this.labels = labels;
        this.moves = moves;
    }

    /** "Normal" for a species' standard form, else the form's own name (e.g. "Alola", "Mega"). */
    public String getName() {
        return name;
    }

    public Species getSpecies() {
        return species;
    }

    void setSpecies(Species species) {
        this.species = species;
    }

    public ElementalType getPrimaryType() {
        return primaryType;
    }

    /** Null for a single-typed form. */
    public ElementalType getSecondaryType() {
        return secondaryType;
    }

    public List<ElementalType> getTypes() {
        List<ElementalType> types = new ArrayList<>();
        types.add(primaryType);
        if (secondaryType != null) {
            types.add(secondaryType);
        }
        return types;
    }

    public Map<Stat, Integer> getBaseStats() {
        return baseStats;
    }

    public AbilityPool getAbilities() {
        return abilities;
    }

    public Set<EggGroup> getEggGroups() {
        return eggGroups;
    }

    public Set<String> getLabels() {
        return labels;
    }

    public Learnset getMoves() {
        return moves;
    }

    @Override
    public String toString() {
        return name;
    }
}
