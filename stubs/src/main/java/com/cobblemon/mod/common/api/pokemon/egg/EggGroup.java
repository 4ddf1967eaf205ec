// Stand-in for Cobblemon's EggGroup enum: the egg groups, with their species-data names and showdown ids.
package com.cobblemon.mod.common.api.pokemon.egg;

import java.util.Locale;

public enum EggGroup {
    MONSTER("monster", "Monster"),
    WATER_1("water1", "Water 1"),
    BUG("bug", "Bug"),
    FLYING("flying", "Flying"),
    FIELD("field", "Field"),
    FAIRY("fairy", "Fairy"),
    GRASS("grass", "Grass"),
    HUMAN_LIKE("human_like", "Human-Like"),
    WATER_3("water3", "Water 3"),
    MINERAL("mineral", "Mineral"),
    AMORPHOUS("amorphous", "Amorphous"),
    WATER_2("water2", "Water 2"),
    DITTO("ditto", "Ditto"),
    DRAGON("dragon", "Dragon"),
    UNDISCOVERED("undiscovered", "Undiscovered");

    private final String dataName;
    private final String showdownID;

    EggGroup(String dataName, String showdownID) {
        this.dataName = dataName;
        this.showdownID = showdownID;
    }

    public String getShowdownID() {
        return showdownID;
    }

    /** The group written so in species data ("human_like", "water1", or the enum name), or null. */
    public static EggGroup fromDataName(String name) {
        String key = name.trim().toLowerCase(Locale.ROOT);
        for (EggGroup group : values()) {
            if (group.dataName.equals(key) || group.name().toLowerCase(Locale.ROOT).equals(key)) {
                return group;
            }
        }
        return null;
    }
}
