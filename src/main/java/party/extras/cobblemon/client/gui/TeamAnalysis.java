package party.extras.cobblemon.client.gui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Dados de análise estratégica do time.
 */
public class TeamAnalysis {
    /**
     * The Linked* collections keep insertion order, so anything reading these fields sees entries
     * in the order they were added.
     */
    public int pokemonCount = 0;
    public Set<String> teamTypes = new LinkedHashSet<>();
    public Set<String> superEffectiveAgainst = new LinkedHashSet<>(); // tipos que o time é eficaz contra
    public Set<String> missingCoverage = new LinkedHashSet<>(); // tipos não cobertos
    /**
     * sharedWeaknesses and weaknessPokemonNames use the same weakness type name as key.
     */
    public Map<String, Integer> sharedWeaknesses = new LinkedHashMap<>(); // fraqueza -> qtd de mons afetados
    public Map<String, List<String>> weaknessPokemonNames = new LinkedHashMap<>(); // fraqueza -> lista de nomes dos mons
    public Map<String, Integer> sharedResistances = new LinkedHashMap<>(); // resistência -> count
    public Set<String> teamImmunities = new LinkedHashSet<>(); // imunidades do time
    public List<PokemonSummary> pokemonSummaries = new ArrayList<>();
    public List<String> suggestions = new ArrayList<>();

    /**
     * The reference fields are final, but superEffectiveAgainst stays mutable and is filled after
     * construction.
     */
    public static class PokemonSummary {
        public final String name;
        public final String role;
        public final String primaryType;
        public final Set<String> superEffectiveAgainst = new LinkedHashSet<>();

        public PokemonSummary(String name, String role, String primaryType) {
            this.name = name;
            this.role = role;
            this.primaryType = primaryType;
        }
    }
}
