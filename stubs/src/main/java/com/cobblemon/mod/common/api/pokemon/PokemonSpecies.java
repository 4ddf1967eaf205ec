// Stand-in for Cobblemon's PokemonSpecies registry: loads species on demand from data/cobblemon/species/generationN/<id>.json.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.abilities.AbilityPool;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.abilities.CommonAbility;
import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.abilities.HiddenAbility;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_2960;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    private static final int GENERATIONS = 9;

    private final Map<String, Optional<Species>> loaded = new HashMap<>();

    private PokemonSpecies() {
    }

    /**
     * The species with this id ("charmander", "cobblemon:charmander", any case), read from the
     * class path on first use, or null when no data file exists.
     */
    public synchronized Species getByName(String name) {
        if (name == null) {
            return null;
        }
        String key = name.trim().toLowerCase(Locale.ROOT);
        String namespace = "cobblemon";
        int colon = key.indexOf(':');
        if (colon >= 0) {
            namespace = key.substring(0, colon);
            key = key.substring(colon + 1);
        }
        String id = namespace + ":" + key;
        // Lookups that find nothing are cached as empty Optionals, so each id reads the class path
        // at most once. Cobblemon instead fills its species registry from data packs when data is
        // reloaded, so a lookup there reads no files.
        Optional<Species> species = loaded.get(id);
        if (species == null) {
            species = Optional.ofNullable(load(namespace, key));
            loaded.put(id, species);
        }
        return species.orElse(null);
    }

    /**
     * Only the class path folders generation1 to generation9 are searched, and the first match
     * wins. Cobblemon reads every species file under the data pack species folder when data is
     * reloaded.
     */
    private static Species load(String namespace, String id) {
        ClassLoader loader = Cobblemon.class.getClassLoader();
        for (int gen = 1; gen <= GENERATIONS; gen++) {
            String path = "data/" + namespace + "/species/generation" + gen + "/" + id + ".json";
            try (InputStream in = loader.getResourceAsStream(path)) {
                if (in == null) {
                    continue;
                }
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return parse(class_2960.method_60655(namespace, id), JsonParser.parseReader(reader).getAsJsonObject());
                }
            } catch (Exception e) {
                throw new IllegalStateException("Bad species data " + path, e);
            }
        }
        return null;
    }

    static Species parse(class_2960 identifier, JsonObject json) {
        FormData standard = parseForm(json, "Normal", null);
        List<FormData> forms = new ArrayList<>();
        if (json.has("forms")) {
            for (JsonElement element : json.getAsJsonArray("forms")) {
                JsonObject formJson = element.getAsJsonObject();
                forms.add(parseForm(formJson, formJson.get("name").getAsString(), standard));
            }
        }
        int friendship = json.has("baseFriendship") ? json.get("baseFriendship").getAsInt() : 50;
        return new Species(identifier, json.get("name").getAsString(), json.get("nationalPokedexNumber").getAsInt(),
                friendship, standard, Collections.unmodifiableList(forms));
    }

    /** Reads a form; every key it leaves out is taken from the base form (null for the standard form). */
    private static FormData parseForm(JsonObject json, String name, FormData base) {
        ElementalType primary = json.has("primaryType") ? type(json.get("primaryType").getAsString()) : base.getPrimaryType();
        ElementalType secondary;
        if (json.has("secondaryType")) {
            secondary = type(json.get("secondaryType").getAsString());
        } else {
            // a form that sets its own primary type without a secondary one is single-typed
            secondary = base == null || json.has("primaryType") ? null : base.getSecondaryType();
        }
        Map<Stat, Integer> stats = json.has("baseStats") ? stats(json.getAsJsonObject("baseStats")) : base.getBaseStats();
        AbilityPool abilities = json.has("abilities") ? abilities(json.getAsJsonArray("abilities")) : base.getAbilities();
        Set<EggGroup> eggGroups = json.has("eggGroups") ? eggGroups(json.getAsJsonArray("eggGroups")) : base.getEggGroups();
        Set<String> labels = json.has("labels") ? new LinkedHashSet<>(strings(json.getAsJsonArray("labels"))) : base.getLabels();
        Learnset moves = json.has("moves") ? Learnset.parse(strings(json.getAsJsonArray("moves"))) : base.getMoves();
        return new FormData(name, primary, secondary, stats, abilities, eggGroups, labels, moves);
    }

    private static ElementalType type(String name) {
        ElementalType type = ElementalTypes.INSTANCE.get(name);
        if (type == null) {
            throw new IllegalArgumentException("Unknown type " + name);
        }
        return type;
    }

    private static Map<Stat, Integer> stats(JsonObject json) {
        Map<Stat, Integer> stats = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            stats.put(Stats.Companion.getStat(entry.getKey()), entry.getValue().getAsInt());
        }
        return stats;
    }

    /** Entries are ability ids; an "h:" prefix marks a hidden ability. */
    private static AbilityPool abilities(JsonArray json) {
        AbilityPool pool = new AbilityPool();
        for (String entry : strings(json)) {
            if (entry.startsWith("h:")) {
                pool.add(new HiddenAbility(new AbilityTemplate(entry.substring(2))));
            } else {
                pool.add(new CommonAbility(new AbilityTemplate(entry)));
            }
        }
        return pool;
    }

    private static Set<EggGroup> eggGroups(JsonArray json) {
        Set<EggGroup> groups = new LinkedHashSet<>();
        for (String entry : strings(json)) {
            EggGroup group = EggGroup.fromDataName(entry);
            if (group != null) {
                groups.add(group);
            }
        }
        return groups;
    }

    private static List<String> strings(JsonArray json) {
        List<String> result = new ArrayList<>();
        for (JsonElement element : json) {
            result.add(element.getAsString());
        }
        return result;
    }
}
