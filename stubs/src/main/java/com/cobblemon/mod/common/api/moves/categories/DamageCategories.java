// Stand-in for Cobblemon's DamageCategories: the three damage categories.
package com.cobblemon.mod.common.api.moves.categories;

import java.util.Locale;

public final class DamageCategories {
    public static final DamageCategory PHYSICAL = new DamageCategory("physical", 0);
    public static final DamageCategory SPECIAL = new DamageCategory("special", 1);
    public static final DamageCategory STATUS = new DamageCategory("status", 2);

    private DamageCategories() {
    }

    /** The category named so (any case), or null. */
    public static DamageCategory getOrNull(String name) {
        switch (name.toLowerCase(Locale.ROOT)) {
            case "physical": return PHYSICAL;
            case "special": return SPECIAL;
            case "status": return STATUS;
            default: return null;
        }
    }
}
