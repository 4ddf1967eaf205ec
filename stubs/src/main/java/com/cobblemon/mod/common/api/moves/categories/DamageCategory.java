// Stand-in for Cobblemon's DamageCategory: physical, special or status, with its icon row.
package com.cobblemon.mod.common.api.moves.categories;

import net.minecraft.class_2561;

public class DamageCategory {
    private final String name;
    private final int textureXMultiplier;

    public DamageCategory(String name, int textureXMultiplier) {
        this.name = name;
        this.textureXMultiplier = textureXMultiplier;
    }

    public String getName() {
        return name;
    }

    public class_2561 getDisplayName() {
        return class_2561.method_43471("cobblemon.move.category." + name);
    }

    /** Index of this category's icon in categories.png. */
    public int getTextureXMultiplier() {
        return textureXMultiplier;
    }

    @Override
    public String toString() {
        return name;
    }
}
