// Stand-in for Cobblemon's AbilityTemplate: an ability's id and its translation keys.
package com.cobblemon.mod.common.api.abilities;

public class AbilityTemplate {
    private final String name;

    public AbilityTemplate(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Translation key of the ability's name, e.g. "cobblemon.ability.blaze". */
    public String getDisplayName() {
        return "cobblemon.ability." + name;
    }

    /** Translation key of the ability's description. */
    public String getDescription() {
        return "cobblemon.ability." + name + ".desc";
    }

    @Override
    public String toString() {
        return name;
    }
}
