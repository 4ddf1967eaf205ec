// Stand-in for Cobblemon's MoveTemplate: the fixed data of one move (type, category, power, accuracy, PP...).
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class MoveTemplate {
    private final String name;
    private final ElementalType elementalType;
    private final DamageCategory damageCategory;
    private final double power;
    private final double accuracy;
    private final int pp;
    private final int priority;
    private final double[] effectChances;

    /**
     * @param accuracy percent; 0 or less means the move does not check accuracy
     * @param effectChances percent chances of the move's secondary effects (may be empty)
     */
    public MoveTemplate(String name, ElementalType elementalType, DamageCategory damageCategory, double power,
                        double accuracy, int pp, int priority, double... effectChances) {
        this.name = name;
        this.elementalType = elementalType;
        this.damageCategory = damageCategory;
        this.power = power;
        this.accuracy = accuracy;
        this.pp = pp;
        this.priority = priority;
        this.effectChances = effectChances.clone();
    }

    /** The move id, e.g. "flamethrower". */
    public String getName() {
        return name;
    }

    public class_5250 getDisplayName() {
        return class_2561.method_43471("cobblemon.move." + name);
    }

    public class_5250 getDescription() {
        return class_2561.method_43471("cobblemon.move." + name + ".desc");
    }

    public ElementalType getElementalType() {
        return elementalType;
    }

    /** The type this move has when the given Pokémon uses it; the stand-in's moves never change type. */
    public ElementalType getEffectiveElementalType(Pokemon pokemon) {
        return elementalType;
    }

    public DamageCategory getDamageCategory() {
        return damageCategory;
    }

    public double getPower() {
        return power;
    }

    public double getAccuracy() {
        return accuracy;
    }

    /** Base PP, before PP raises. */
    public int getPp() {
        return pp;
    }

    public int getPriority() {
        return priority;
    }

    public double[] getEffectChances() {
        return effectChances.clone();
    }

    /** Harness: a new move instance with full PP and no PP raises. */
    public Move create() {
        return new Move(this, pp, 0);
    }

    @Override
    public String toString() {
        return name;
    }
}
