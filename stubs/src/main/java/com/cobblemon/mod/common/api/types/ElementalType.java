// Stand-in for Cobblemon's ElementalType: one of the 18 types, with its name, translatable display name, hue and icon column.
package com.cobblemon.mod.common.api.types;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class ElementalType {
    private final String name;
    private final int hue;
    private final int textureXMultiplier;

    public ElementalType(String name, int hue, int textureXMultiplier) {
        this.name = name;
        this.hue = hue;
        this.textureXMultiplier = textureXMultiplier;
    }

    public String getName() {
        return name;
    }

    /** A fresh component each call (callers restyle it), resolved through assets/cobblemon/lang. */
    public class_5250 getDisplayName() {
        return class_2561.method_43471("cobblemon.type." + name);
    }

    /** RGB colour of the type (no alpha). */
    public int getHue() {
        return hue;
    }

    /** Column of this type's icon in the type icon sheets (types.png, types_small.png). */
    public int getTextureXMultiplier() {
        return textureXMultiplier;
    }

    @Override
    public String toString() {
        return name;
    }
}
