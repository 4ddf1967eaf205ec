// Stand-in for Cobblemon's Moves registry: the move templates the shipped species use, found by id.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategories;
import com.cobblemon.mod.common.api.types.ElementalTypes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Moves {
    public static final Moves INSTANCE = new Moves();

    private final Map<String, MoveTemplate> byName = new LinkedHashMap<>();

    /**
     * This stub registers a fixed table of 65 templates in code, while Cobblemon's registry is
     * filled from its move data. Any id outside this table gives null here.
     */
    private Moves() {
        // id, type, category, power, accuracy (0 = never misses), pp, priority, effect chances
        add("tackle", "normal", "physical", 40, 100, 35, 0);
        add("scratch", "normal", "physical", 40, 100, 35, 0);
        add("growl", "normal", "status", 0, 100, 40, 0);
        add("tailwhip", "normal", "status", 0, 100, 30, 0);
        add("quickattack", "normal", "physical", 40, 100, 30, 1);
        add("sandattack", "ground", "status", 0, 100, 15, 0);
        add("bite", "dark", "physical", 60, 100, 25, 0, 30);
        add("swift", "normal", "special", 60, 0, 20, 0);
        add("takedown", "normal", "physical", 90, 85, 20, 0);
        add("hypervoice", "normal", "special", 90, 100, 10, 0);
        add("wish", "normal", "status", 0, 0, 10, 0);
        add("curse", "ghost", "status", 0, 0, 10, 0);
        add("shadowball", "ghost", "special", 80, 100, 15, 0, 20);
        add("hiddenpower", "normal", "special", 60, 100, 15, 0);
        add("smokescreen", "normal", "status", 0, 100, 20, 0);
        add("ember", "fire", "special", 40, 100, 25, 0, 10);
        add("firefang", "fire", "physical", 65, 95, 15, 0, 10, 10);
        add("firespin", "fire", "special", 35, 85, 15, 0);
        add("flamethrower", "fire", "special", 90, 100, 15, 0, 10);
        add("fireblast", "fire", "special", 110, 85, 5, 0, 10);
        add("firepunch", "fire", "physical", 75, 100, 15, 0, 10);
        add("incinerate", "fire", "special", 60, 100, 15, 0);
        add("willowisp", "fire", "status", 0, 85, 15, 0);
        add("heatwave", "fire", "special", 95, 90, 10, 0, 10);
        add("slash", "normal", "physical", 70, 100, 20, 0);
        add("dragonbreath", "dragon", "special", 60, 100, 20, 0, 30);
        add("dragonclaw", "dragon", "physical", 80, 100, 15, 0);
        add("dragonpulse", "dragon", "special", 85, 100, 10, 0);
        add("bellydrum", "normal", "status", 0, 0, 10, 0);
        add("ancientpower", "rock", "special", 60, 100, 5, 0, 10);
        add("swordsdance", "normal", "status", 0, 0, 20, 0);
        add("thunderpunch", "electric", "physical", 75, 100, 15, 0, 10);
        add("confuseray", "ghost", "status", 0, 100, 10, 0);
        add("extrasensory", "psychic", "special", 80, 100, 20, 0, 10);
        add("hex", "ghost", "special", 65, 100, 10, 0);
        add("darkpulse", "dark", "special", 80, 100, 15, 0, 20);
        add("powdersnow", "ice", "special", 40, 100, 25, 0, 10);
        add("iceshard", "ice", "physical", 40, 100, 30, 1);
        add("icywind", "ice", "special", 55, 95, 15, 0, 100);
        add("aurorabeam", "ice", "special", 65, 100, 20, 0, 10);
        add("blizzard", "ice", "special", 110, 70, 5, 0, 10);
        add("icefang", "ice", "physical", 65, 95, 15, 0, 10, 10);
        add("moonblast", "fairy", "special", 95, 100, 15, 0, 30);
        add("dazzlinggleam", "fairy", "special", 80, 100, 10, 0);
        add("hornattack", "normal", "physical", 65, 100, 25, 0);
        add("stomp", "normal", "physical", 65, 100, 20, 0, 30);
        add("furyattack", "normal", "physical", 15, 85, 20, 0);
        add("rockblast", "rock", "physical", 25, 90, 10, 0);
        add("bulldoze", "ground", "physical", 60, 100, 20, 0, 100);
        add("drillrun", "ground", "physical", 80, 95, 10, 0);
        add("stoneedge", "rock", "physical", 100, 80, 5, 0);
        add("earthquake", "ground", "physical", 100, 100, 10, 0);
        add("megahorn", "bug", "physical", 120, 85, 10, 0);
        add("rockslide", "rock", "physical", 75, 90, 10, 0, 30);
        add("crunch", "dark", "physical", 80, 100, 15, 0, 20);
        add("irontail", "steel", "physical", 100, 75, 15, 0, 30);
        add("thundershock", "electric", "special", 40, 100, 30, 0, 10);
        add("thunderwave", "electric", "status", 0, 90, 20, 0);
        add("cottonspore", "grass", "status", 0, 100, 40, 0);
        add("chargebeam", "electric", "special", 50, 90, 10, 0, 70);
        add("powergem", "rock", "special", 80, 100, 20, 0);
        add("discharge", "electric", "special", 80, 100, 15, 0, 30);
        add("thunder", "electric", "special", 110, 70, 10, 0, 30);
        add("thunderbolt", "electric", "special", 90, 100, 15, 0, 10);
        add("agility", "psychic", "status", 0, 0, 30, 0);
    }

    private void add(String name, String type, String category, int power, int accuracy, int pp, int priority,
                     double... effectChances) {
        byName.put(name, new MoveTemplate(name, ElementalTypes.INSTANCE.get(type), DamageCategories.getOrNull(category),
                power, accuracy, pp, priority, effectChances));
    }

    /**
     * The template with this id (any case), or null. This is the registry's only one-String
     * lookup, so reflective callers that pick the first such method always find this one.
     */
    public MoveTemplate getByName(String name) {
        return name == null ? null : byName.get(name.trim().toLowerCase(Locale.ROOT));
    }

    /** Harness: every registered template, in table order. */
    public List<MoveTemplate> all() {
        return new ArrayList<>(byName.values());
    }
}
