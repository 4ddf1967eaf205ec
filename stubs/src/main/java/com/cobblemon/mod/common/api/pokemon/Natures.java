// Stand-in for Cobblemon's Natures registry: the 25 natures, found by name.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Nature;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_2960;

public final class Natures {
    public static final Natures INSTANCE = new Natures();

    private final Map<String, Nature> byName = new LinkedHashMap<>();

    private Natures() {
        add("hardy", null, null);
        add("lonely", Stats.ATTACK, Stats.DEFENCE);
        add("brave", Stats.ATTACK, Stats.SPEED);
        add("adamant", Stats.ATTACK, Stats.SPECIAL_ATTACK);
        add("naughty", Stats.ATTACK, Stats.SPECIAL_DEFENCE);
        add("bold", Stats.DEFENCE, Stats.ATTACK);
        add("docile", null, null);
        add("relaxed", Stats.DEFENCE, Stats.SPEED);
        add("impish", Stats.DEFENCE, Stats.SPECIAL_ATTACK);
        add("lax", Stats.DEFENCE, Stats.SPECIAL_DEFENCE);
        add("timid", Stats.SPEED, Stats.ATTACK);
        add("hasty", Stats.SPEED, Stats.DEFENCE);
        add("serious", null, null);
        add("jolly", Stats.SPEED, Stats.SPECIAL_ATTACK);
        add("naive", Stats.SPEED, Stats.SPECIAL_DEFENCE);
        add("modest", Stats.SPECIAL_ATTACK, Stats.ATTACK);
        add("mild", Stats.SPECIAL_ATTACK, Stats.DEFENCE);
        add("quiet", Stats.SPECIAL_ATTACK, Stats.SPEED);
        add("bashful", null, null);
        add("rash", Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE);
        add("calm", Stats.SPECIAL_DEFENCE, Stats.ATTACK);
        add("gentle", Stats.SPECIAL_DEFENCE, Stats.DEFENCE);
        add("sassy", Stats.SPECIAL_DEFENCE, Stats.SPEED);
        add("careful", Stats.SPECIAL_DEFENCE, Stats.SPECIAL_ATTACK);
        add("quirky", null, null);
    }

    private void add(String name, Stat increased, Stat decreased) {
        byName.put(name, new Nature(class_2960.method_60655("cobblemon", name), "cobblemon.nature." + name, increased, decreased));
    }

    /** The nature named "adamant" or "cobblemon:adamant" (any case), or null. */
    public Nature getNature(String name) {
        if (name == null) {
            return null;
        }
        String key = name.trim().toLowerCase(Locale.ROOT);
        int colon = key.indexOf(':');
        return byName.get(colon >= 0 ? key.substring(colon + 1) : key);
    }

    /** Harness: every nature, in table order. */
    public List<Nature> all() {
        return new ArrayList<>(byName.values());
    }
}
