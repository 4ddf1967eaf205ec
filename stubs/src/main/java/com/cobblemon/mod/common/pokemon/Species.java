// Stand-in for Cobblemon's Species: a species' id, dex number, forms and (through its standard form) types, stats and learnset.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.AbilityPool;
import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

public class Species {
    /** e.g. cobblemon:charmander; names the species data file. */
    public class_2960 resourceIdentifier;

    private final String name;
    private final int nationalPokedexNumber;
    private final int baseFriendship;
    private final FormData standardForm;
    private final List<FormData> forms;

    /** @param forms the alternate forms declared in the species data (the standard form is not among them) */
    public Species(class_2960 resourceIdentifier, String name, int nationalPokedexNumber, int baseFriendship,
                   FormData standardForm, List<FormData> forms) {
        this.resourceIdentifier = resourceIdentifier;
        this.name = name;
        this.nationalPokedexNumber = nationalPokedexNumber;
        this.baseFriendship = baseFriendship;
        this.standardForm = standardForm;
        this.forms = forms;
        standardForm.setSpecies(this);
        for (FormData form : forms) {
            form.setSpecies(this);
        }
    }

    /** The species name as in its data, e.g. "Charmander". */
    public String getName() {
        return name;
    }

    public class_5250 getTranslatedName() {
        return class_2561.method_43471("cobblemon.species." + resourceIdentifier.method_12832() + ".name");
    }

    public int getNationalPokedexNumber() {
        return nationalPokedexNumber;
    }

    public int getBaseFriendship() {
        return baseFriendship;
    }

    public FormData getStandardForm() {
        return standardForm;
    }

    public List<FormData> getForms() {
        return forms;
    }

    /** The form with this name (any case), the standard form for "Normal", or null. */
    public FormData getFormByName(String formName) {
        if (formName == null || formName.equalsIgnoreCase(standardForm.getName())) {
            return standardForm;
        }
        for (FormData form : forms) {
            if (form.getName().equalsIgnoreCase(formName)) {
                return form;
            }
        }
        return null;
    }

    public ElementalType getPrimaryType() {
        return standardForm.getPrimaryType();
    }

    public ElementalType getSecondaryType() {
        return standardForm.getSecondaryType();
    }

    public List<ElementalType> getTypes() {
        return standardForm.getTypes();
    }

    public Map<Stat, Integer> getBaseStats() {
        return standardForm.getBaseStats();
    }

    public AbilityPool getAbilities() {
        return standardForm.getAbilities();
    }

    public Set<EggGroup> getEggGroups() {
        return standardForm.getEggGroups();
    }

    public Set<String> getLabels() {
        return standardForm.getLabels();
    }

    public Learnset getMoves() {
        return standardForm.getMoves();
    }

    @Override
    public String toString() {
        return name;
    }
}
