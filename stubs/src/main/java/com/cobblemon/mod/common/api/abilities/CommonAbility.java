// Stand-in for Cobblemon's CommonAbility: a regular (non-hidden) potential ability.
package com.cobblemon.mod.common.api.abilities;

import com.cobblemon.mod.common.api.Priority;

public class CommonAbility implements PotentialAbility {
    private final AbilityTemplate template;

    public CommonAbility(AbilityTemplate template) {
        this.template = template;
    }

    @Override
    public AbilityTemplate getTemplate() {
        return template;
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }
}
