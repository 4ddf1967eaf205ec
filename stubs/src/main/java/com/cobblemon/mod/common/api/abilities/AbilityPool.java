// Stand-in for Cobblemon's AbilityPool: a form's potential abilities grouped by priority.
package com.cobblemon.mod.common.api.abilities;

import com.cobblemon.mod.common.api.Priority;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class AbilityPool {
    private final Map<Priority, List<PotentialAbility>> mapping = new EnumMap<>(Priority.class);

    public void add(PotentialAbility ability) {
        mapping.computeIfAbsent(ability.getPriority(), p -> new ArrayList<>()).add(ability);
    }

    public Map<Priority, List<PotentialAbility>> getMapping() {
        return mapping;
    }

    /** Every potential ability, highest priority group first. */
    public List<PotentialAbility> all() {
        List<PotentialAbility> result = new ArrayList<>();
        Priority[] order = Priority.values();
        for (int i = order.length - 1; i >= 0; i--) {
            result.addAll(mapping.getOrDefault(order[i], List.of()));
        }
        return result;
    }

    /** The potential ability with this template name, or null. */
    public PotentialAbility find(String name) {
        for (PotentialAbility ability : all()) {
            if (ability.getTemplate().getName().equalsIgnoreCase(name)) {
                return ability;
            }
        }
        return null;
    }
}
