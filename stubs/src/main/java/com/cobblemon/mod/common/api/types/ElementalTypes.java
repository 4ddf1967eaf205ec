// Stand-in for Cobblemon's ElementalTypes registry object: the 18 types, by getter or by name.
package com.cobblemon.mod.common.api.types;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ElementalTypes {
    public static final ElementalTypes INSTANCE = new ElementalTypes();

    private final Map<String, ElementalType> byName = new LinkedHashMap<>();
    private final ElementalType normal = register("normal", 0xA8A878);
    private final ElementalType fire = register("fire", 0xF08030);
    private final ElementalType water = register("water", 0x6890F0);
    private final ElementalType grass = register("grass", 0x78C850);
    private final ElementalType electric = register("electric", 0xF8D030);
    private final ElementalType ice = register("ice", 0x98D8D8);
    private final ElementalType fighting = register("fighting", 0xC03028);
    private final ElementalType poison = register("poison", 0xA040A0);
    private final ElementalType ground = register("ground", 0xE0C068);
    private final ElementalType flying = register("flying", 0xA890F0);
    private final ElementalType psychic = register("psychic", 0xF85888);
    private final ElementalType bug = register("bug", 0xA8B820);
    private final ElementalType rock = register("rock", 0xB8A038);
    private final ElementalType ghost = register("ghost", 0x705898);
    private final ElementalType dragon = register("dragon", 0x7038F8);
    private final ElementalType dark = register("dark", 0x705848);
    private final ElementalType steel = register("steel", 0xB8B8D0);
    private final ElementalType fairy = register("fairy", 0xEE99AC);

    private ElementalTypes() {
    }

    private ElementalType register(String name, int hue) {
        ElementalType type = new ElementalType(name, hue, byName.size());
        byName.put(name, type);
        return type;
    }

    /** The type with this name (any case), or null. */
    public ElementalType get(String name) {
        return name == null ? null : byName.get(name.trim().toLowerCase(Locale.ROOT));
    }

    /** Harness: all 18 types in icon-sheet order. */
    public List<ElementalType> all() {
        return Collections.unmodifiableList(new ArrayList<>(byName.values()));
    }

    public ElementalType getNORMAL() { return normal; }
    public ElementalType getFIRE() { return fire; }
    public ElementalType getWATER() { return water; }
    public ElementalType getGRASS() { return grass; }
    public ElementalType getELECTRIC() { return electric; }
    public ElementalType getICE() { return ice; }
    public ElementalType getFIGHTING() { return fighting; }
    public ElementalType getPOISON() { return poison; }
    public ElementalType getGROUND() { return ground; }
    public ElementalType getFLYING() { return flying; }
    public ElementalType getPSYCHIC() { return psychic; }
    public ElementalType getBUG() { return bug; }
    public ElementalType getROCK() { return rock; }
    public ElementalType getGHOST() { return ghost; }
    public ElementalType getDRAGON() { return dragon; }
    public ElementalType getDARK() { return dark; }
    public ElementalType getSTEEL() { return steel; }
    public ElementalType getFAIRY() { return fairy; }
}
