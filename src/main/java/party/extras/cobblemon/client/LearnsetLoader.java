/*
 * Builds per-species data from species JSON files and caches it by namespace, species and form:
 * egg, TM and tutor moves, egg groups and up to six base stats. getSpeciesData checks the cache
 * first. On a miss, loadFromSpeciesJson searches Cobblemon's classloader resources across
 * generation folders and falls back to JSON copies found on the local filesystem. Moves, egg
 * groups and stats come first from the matching form entry, then from a form-specific species
 * file, then from the base species. Move names become MoveTemplate objects through reflection on
 * the Moves singleton, and a failed load ends as an empty placeholder rather than an exception.
 */
package party.extras.cobblemon.client;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LearnsetLoader {
    
    /**
     * loaded is true only when a species JSON was found and fully parsed. An entry with loaded
     * false is the empty placeholder cached for a species that could not be loaded.
     */
    public static class CachedSpeciesData {
        public final List<MoveTemplate> eggMoves = new ArrayList<>();
        public final List<MoveTemplate> tmMoves = new ArrayList<>();
        public final List<MoveTemplate> tutorMoves = new ArrayList<>();
        public final List<String> eggGroups = new ArrayList<>();
        public final Map<String, Integer> baseStats = new HashMap<>();
        public boolean loaded = false;
    }
    public static class CachedLearnset extends CachedSpeciesData {}
    
    /**
     * Keys are namespace:species, with an _Form suffix for non-Normal forms. Entries stay until
     * clearCache and include empty placeholders, so a species that failed is not searched again.
     */
    private static final Map<String, CachedSpeciesData> speciesCache = new HashMap<>();
    /**
     * getByNameMethod and movesInstance are resolved once, on the first lookup, and reused for
     * every later call.
     */
    private static Method getByNameMethod = null;
    private static Object movesInstance = null;
    
    // get move by name using reflection
    private static MoveTemplate getMoveByName(String name) {
        // Looks up the Moves class, its INSTANCE field and getByName(String) by reflection. If a
        // step fails before the method is stored, getByNameMethod stays null and the next call
        // tries again. Any failure, including getByName itself throwing, returns null, which
        // callers treat as an unknown move and skip.
        try {
            if (getByNameMethod == null) {
                Class<?> movesClass = Class.forName("com.cobblemon.mod.common.api.moves.Moves");
                java.lang.reflect.Field instanceField = movesClass.getField("INSTANCE");
                movesInstance = instanceField.get(null);
                getByNameMethod = movesClass.getMethod("getByName", String.class);
            }
            
            return (MoveTemplate) getByNameMethod.invoke(movesInstance, name);
        } catch (Exception e) {
            return null;
        }
    }
    
    public static CachedSpeciesData getLearnset(Pokemon pokemon) {
        return getSpeciesData(pokemon);
    }
    
    public static CachedSpeciesData getSpeciesData(Pokemon pokemon) {
        // The strings from method_12832 and method_12836 serve as the species id and the
        // namespace, both in the cache key and in every resource and file path built later.
        String speciesId = pokemon.getSpecies().resourceIdentifier.method_12832();
        String namespace = pokemon.getSpecies().resourceIdentifier.method_12836();
        String formName = pokemon.getForm().getName();
        
        // learnsets can differ per form, so non-normal forms get their own cache entry
        String cacheKey = namespace + ":" + speciesId + (formName.equals("Normal") ? "" : "_" + formName);
        // For example, namespace cobblemon, species sample and form Dusk give the key
        // cobblemon:sample_Dusk, while form Normal gives cobblemon:sample. The form name keeps its
        // case.
        CachedSpeciesData cached = speciesCache.get(cacheKey);
        if (cached != null) {
            return cached;
        }
        
        cached = loadFromSpeciesJson(namespace, speciesId, formName);
        if (cached != null) {
            speciesCache.put(cacheKey, cached);
            return cached;
        }
        
        // When nothing could be loaded, an empty placeholder with loaded false is cached under the
        // same key. Later calls return it at once without touching the classloader or the disk.
        cached = new CachedSpeciesData();
        speciesCache.put(cacheKey, cached);
        return cached;
    }
    
    private static CachedSpeciesData loadFromSpeciesJson(String namespace, String speciesId, String formName) {
        try {
            // Search order under the species folder: generation1 through generation9 first, then
            // the species folder itself (the empty entry). The first file that parses wins.
            String[] generations = {"generation1", "generation2", "generation3", "generation4", 
                                   "generation5", "generation6", "generation7", "generation8", "generation9", ""};
            
            JsonObject speciesJson = null;
            ClassLoader cobblemonLoader = null;
            
            try {
                // get cobblemon's classloader to access data files
                Class<?> cobblemonClass = Class.forName("com.cobblemon.mod.common.Cobblemon");
                cobblemonLoader = cobblemonClass.getClassLoader();
            } catch (Exception e) {
                return null;
            }
            
            for (String gen : generations) {
                String path;
                if (gen.isEmpty()) {
                    path = "data/" + namespace + "/species/" + speciesId + ".json";
                } else {
                    path = "data/" + namespace + "/species/" + gen + "/" + speciesId + ".json";
                }
                
                // A missing resource gives a null stream, and the loop moves on to the next
                // folder. A read or parse error is swallowed the same way.
                try (InputStream is = cobblemonLoader.getResourceAsStream(path)) {
                    if (is != null) {
                        try (InputStreamReader reader = new InputStreamReader(is)) {
                            speciesJson = JsonParser.parseReader(reader).getAsJsonObject();
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }

            if (speciesJson == null) {
                // Fallback: try loading directly from local filesystem copies of cobblemon
                speciesJson = loadFromFilesystem(namespace, speciesId, generations);
            }

            if (speciesJson == null) {
                return null;
            }

            CachedSpeciesData data = new CachedSpeciesData();

            JsonArray movesArray = null;
            JsonArray eggGroupsArray = null;
            JsonObject statsObject = null;
            
            // if a form is selected, check if that form overrides moves, egg groups or stats
            if (!formName.equals("Normal") && speciesJson.has("forms")) {
                // The form entry is matched by name ignoring case, and only the first match is
                // used. When that entry has both stats and baseStats, baseStats wins because it is
                // assigned last.
                JsonArray forms = speciesJson.getAsJsonArray("forms");
                for (JsonElement formElement : forms) {
                    JsonObject formObj = formElement.getAsJsonObject();
                    if (formObj.has("name") && formObj.get("name").getAsString().equalsIgnoreCase(formName)) {
                        // check for form-specific moves array
                        if (formObj.has("moves")) {
                            movesArray = formObj.getAsJsonArray("moves");
                        }
                        // check for form-specific egg groups
                        if (formObj.has("eggGroups")) {
                            eggGroupsArray = formObj.getAsJsonArray("eggGroups");
                        }
                        if (formObj.has("stats")) {
                            statsObject = formObj.getAsJsonObject("stats");
                        }
                        if (formObj.has("baseStats")) {
                            statsObject = formObj.getAsJsonObject("baseStats");
                        }
                        break;
                    }
                }
            }

            // Some species store form-specific stats/moves in dedicated form species files
            if (statsObject == null && !formName.equals("Normal")) {
                // The form-specific file name is the species id plus the lowercased form name with
                // spaces turned into underscores; for example, sample with form Dusk Mode looks
                // for sample_dusk_mode.json. This file is tried only when the form entry gave no
                // stats, and its moves and egg groups only fill gaps that the form entry left.
                String formSpecificId = speciesId + "_" + formName.toLowerCase().replace(" ", "_");
                JsonObject formSpecificJson = loadFormSpecificJson(namespace, formSpecificId, generations, cobblemonLoader);
                if (formSpecificJson != null) {
                    if (formSpecificJson.has("stats")) {
                        statsObject = formSpecificJson.getAsJsonObject("stats");
                    }
                    // In the form file and in the base species, stats is preferred over baseStats,
                    // which is the reverse of the order used for the form entry above.
                    if (statsObject == null && formSpecificJson.has("baseStats")) {
                        statsObject = formSpecificJson.getAsJsonObject("baseStats");
                    }
                    if (movesArray == null && formSpecificJson.has("moves")) {
                        movesArray = formSpecificJson.getAsJsonArray("moves");
                    }
                    if (eggGroupsArray == null && formSpecificJson.has("eggGroups")) {
                        eggGroupsArray = formSpecificJson.getAsJsonArray("eggGroups");
                    }
                }
            }
            
            // no form-specific moves -> use base species moves
            if (movesArray == null && speciesJson.has("moves")) {
                // Each field falls back on its own, so a form can override only its moves and
                // still inherit the species' egg groups and stats.
                movesArray = speciesJson.getAsJsonArray("moves");
            }
            if (eggGroupsArray == null && speciesJson.has("eggGroups")) {
                eggGroupsArray = speciesJson.getAsJsonArray("eggGroups");
            }
            // if no form override stats exist, default to species base stats
            if (statsObject == null && speciesJson.has("stats")) {
                statsObject = speciesJson.getAsJsonObject("stats");
            }
            if (statsObject == null && speciesJson.has("baseStats")) {
                statsObject = speciesJson.getAsJsonObject("baseStats");
            }
            
            if (movesArray != null) {
                for (JsonElement moveElement : movesArray) {
                    // Each entry must be a JSON string; otherwise getAsString throws, and the
                    // outer catch turns the whole species into a failed load.
                    String moveStr = moveElement.getAsString();
                    
                    // Only egg:, tm: and tutor: entries are kept, and the prefix is cut off by its
                    // length, so tm:thunderbolt looks up thunderbolt. Entries with any other
                    // prefix are ignored, and names that getMoveByName cannot resolve are dropped.
                    if (moveStr.startsWith("egg:")) {
                        String moveName = moveStr.substring(4);
                        MoveTemplate template = getMoveByName(moveName);
                        if (template != null) {
                            data.eggMoves.add(template);
                        }
                    } else if (moveStr.startsWith("tm:")) {
                        String moveName = moveStr.substring(3);
                        MoveTemplate template = getMoveByName(moveName);
                        if (template != null) {
                            data.tmMoves.add(template);
                        }
                    } else if (moveStr.startsWith("tutor:")) {
                        String moveName = moveStr.substring(6);
                        MoveTemplate template = getMoveByName(moveName);
                        if (template != null) {
                            data.tutorMoves.add(template);
                        }
                    }
                }
            }

            if (eggGroupsArray != null) {
                for (JsonElement eggGroupElement : eggGroupsArray) {
                    data.eggGroups.add(eggGroupElement.getAsString());
                }
            }

            if (statsObject != null) {
                // Each stat is stored under a fixed short key taken from the first alias present,
                // so a file using special_defense and one using spdef both end up as spd.
                readBaseStat(statsObject, data.baseStats, "hp", "hp", "health");
                readBaseStat(statsObject, data.baseStats, "atk", "atk", "attack");
                readBaseStat(statsObject, data.baseStats, "def", "def", "defense", "defence");
                readBaseStat(statsObject, data.baseStats, "spa", "spa", "spatk", "special_attack", "specialattack");
                readBaseStat(statsObject, data.baseStats, "spd", "spd", "spdef", "special_defense", "special_defence", "specialdefense", "specialdefence");
                readBaseStat(statsObject, data.baseStats, "spe", "spe", "speed");
            }

            // This is reached only after every section has parsed. Any exception above returns
            // null instead, and getSpeciesData then caches an empty placeholder.
            data.loaded = true;
            
            return data;
            
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Uses the same generation order as the species search, first through the classloader and then
     * through the filesystem roots. Returns null when no copy exists anywhere.
     */
    private static JsonObject loadFormSpecificJson(String namespace, String formSpecificId, String[] generations, ClassLoader cobblemonLoader) {
        for (String gen : generations) {
            String path;
            if (gen.isEmpty()) {
                path = "data/" + namespace + "/species/" + formSpecificId + ".json";
            } else {
                path = "data/" + namespace + "/species/" + gen + "/" + formSpecificId + ".json";
            }

            try (InputStream is = cobblemonLoader.getResourceAsStream(path)) {
                if (is != null) {
                    try (InputStreamReader reader = new InputStreamReader(is)) {
                        return JsonParser.parseReader(reader).getAsJsonObject();
                    }
                }
            } catch (Exception ignored) {
            }
        }

        return loadFromFilesystem(namespace, formSpecificId, generations);
    }
    
    /**
     * Clearing also drops the cached placeholders, so species that failed before are searched
     * again on the next lookup.
     */
    public static void clearCache() {
        speciesCache.clear();
    }

    /**
     * Stops at the first key present in the object, so the order of the aliases decides which
     * value wins when a file has more than one. A non-numeric value makes getAsInt throw, and that
     * error reaches the caller's catch.
     */
    private static void readBaseStat(JsonObject statsObject, Map<String, Integer> target, String normalizedKey, String... keys) {
        if (statsObject == null || target == null || normalizedKey == null || keys == null) {
            return;
        }

        for (String key : keys) {
            if (key == null || !statsObject.has(key)) {
                continue;
            }

            target.put(normalizedKey, statsObject.get(key).getAsInt());
            return;
        }
    }

    private static JsonObject loadFromFilesystem(String namespace, String speciesId, String[] generations) {
        // The root list is rebuilt on every call, so folders that appear while the game runs are
        // picked up. Each root is tried in list order, with all generation folders checked before
        // moving to the next root.
        List<Path> dataRoots = getLocalDataRoots();

        for (Path dataRoot : dataRoots) {
            for (String gen : generations) {
                Path path;
                if (gen.isEmpty()) {
                    path = dataRoot
                        .resolve(namespace)
                        .resolve("species")
                        .resolve(speciesId + ".json");
                } else {
                    path = dataRoot
                        .resolve(namespace)
                        .resolve("species")
                        .resolve(gen)
                        .resolve(speciesId + ".json");
                }

                // An unreadable or malformed file is skipped, and the search continues with the
                // next candidate.
                if (Files.exists(path)) {
                    try (InputStream is = Files.newInputStream(path);
                         InputStreamReader reader = new InputStreamReader(is)) {
                        return JsonParser.parseReader(reader).getAsJsonObject();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        return null;
    }

    private static List<Path> getLocalDataRoots() {
        // Roots are added in a fixed order: source checkouts under the working directory, then on
        // the desktop, then world datapacks, then the folders named by the MINECRAFT_DIR and
        // COBBLEMON_SRC environment variables. A path is added only if it exists when this runs.
        List<Path> roots = new ArrayList<>();
        String userDir = System.getProperty("user.dir");
        String userHome = System.getProperty("user.home");
        // local cobblemon source checkout next to the working directory
        addIfExists(roots, resolveDataRoot(userDir, "cobblemon-main", "common", "src", "main", "resources", "data"));

        addIfExists(roots, resolveDataRoot(userDir, "cobblemon-main", "cobblemon-main", "common", "src", "main", "resources", "data"));

        // source checkout on the user's desktop
        addIfExists(roots, resolveDataRoot(userHome, "Desktop", "cobblemon-main", "common", "src", "main", "resources", "data"));
        addIfExists(roots, resolveDataRoot(userHome, "Desktop", "cobblemon-main", "cobblemon-main", "common", "src", "main", "resources", "data"));

        // world datapack folders; each pack keeps its files under its own data folder
        addPackDataRoots(roots, resolveDataRoot(userDir, "run", "saves", "world", "datapacks"));
        addPackDataRoots(roots, resolveDataRoot(userDir, "saves", "world", "datapacks"));

        // The variable is used only when it is set and not blank; the datapacks folder of the
        // world named world under it is scanned.
        String minecraftDir = System.getenv("MINECRAFT_DIR");
        if (minecraftDir != null && !minecraftDir.isBlank()) {
            addPackDataRoots(roots, resolveDataRoot(minecraftDir, "saves", "world", "datapacks"));
        }

        String envRoot = System.getenv("COBBLEMON_SRC");
        if (envRoot != null && !envRoot.isBlank()) {
            // COBBLEMON_SRC may point at the checkout itself or at a folder that contains
            // cobblemon-main.
            addIfExists(roots, resolveDataRoot(envRoot, "common", "src", "main", "resources", "data"));
            addIfExists(roots, resolveDataRoot(envRoot, "cobblemon-main", "common", "src", "main", "resources", "data"));
        }

        return roots;
    }

    private static Path resolveDataRoot(String base, String... parts) {
        // A missing or blank base gives null, which addIfExists and addPackDataRoots both ignore.
        if (base == null || base.isBlank()) {
            return null;
        }

        return Paths.get(base, parts);
    }

    private static void addIfExists(List<Path> roots, Path path) {
        if (path != null && Files.exists(path)) {
            roots.add(path);
        }
    }

    private static void addPackDataRoots(List<Path> roots, Path datapacks) {
        if (datapacks == null || !Files.isDirectory(datapacks)) {
            return;
        }
        try (var packs = Files.list(datapacks)) {
            // Packs are sorted by path, so the search order, and with it which copy wins, is the
            // same on every run. Packs without a data folder are skipped, and a failure while
            // listing is ignored.
            packs.sorted().forEach(pack -> addIfExists(roots, pack.resolve("data")));
        } catch (Exception ignored) {
        }
    }
}
