// Stand-in for Cobblemon's HiddenAbility: a potential ability marked hidden ("h:" in species data).
package com.cobblemon.mod.common.pokemon.abilities;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;

public class HiddenAbility implements PotentialAbility {
    private final AbilityTemplate template;

    public HiddenAbility(AbilityTemplate template) {
        this.template = template;
    }

    @Override
    public AbilityTemplate getTemplate() {
        return template;
    }

    @Override
    public Priority getPriority() {
        return Priority.LOW;
    }
}
