/*
 * Memoises tooltip line lists by string key for five seconds, holding at most 512 entries in an
 * access-ordered map that drops the least recently used entry once the limit is passed. Callers
 * build keys with key and pokemonKey, then hand getOrBuild a supplier that runs only on a miss or
 * after the entry expires. All map access is guarded by the map's own lock, while building runs
 * outside it.
 */
package party.extras.cobblemon.client.tooltip;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.class_2561;

/**
 * Small, bounded tooltip cache.
 *
 * Keep entries tied to the current Pokemon state by including key fields in the cache key
 * (ex: uuid, species name, form name, nature name, etc).
 */
public final class TooltipPerfCache {

    private static final int MAX_ENTRIES = 512;
    private static final long TTL_NANOS = 5_000_000_000L; // 5 seconds

    /**
     * The third constructor argument true makes the map order by access, so get moves an entry to
     * the young end and removeEldestEntry evicts the one read longest ago; e.g. putting a 513th
     * key drops that oldest entry.
     */
    private static final Map<String, CacheEntry> CACHE =
            new LinkedHashMap<>(128, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, CacheEntry> eldest) {
                    return size() > MAX_ENTRIES;
                }
            };

    private TooltipPerfCache() {}

    public static List<class_2561> getOrBuild(String key, Supplier<List<class_2561>> builder) {
        // The time is taken before building, so an entry's age counts from the start of its build.
        long now = System.nanoTime();

        synchronized (CACHE) {
            CacheEntry existing = CACHE.get(key);
            // Expired entries are not removed here; they stay until the put below overwrites them
            // or eviction drops them.
            if (existing != null && (now - existing.createdAtNanos) <= TTL_NANOS) {
                return existing.lines;
            }
        }

        // The builder runs without the lock, so two threads missing on the same key can both build
        // and the later put replaces the earlier entry.
        List<class_2561> built = builder.get();
        // Stored lists are unmodifiable copies, so callers cannot alter a cached entry; null or
        // empty results become one shared empty list.
        List<class_2561> immutable = (built == null || built.isEmpty())
                ? List.of()
                : List.copyOf(built);

        synchronized (CACHE) {
            CACHE.put(key, new CacheEntry(immutable, now));
        }

        return immutable;
    }

    /**
     * Any field that throws while being read is written as unknown instead of failing the whole
     * key, e.g. uuid=<uuid>|species=<name>|form=unknown.
     */
    public static String pokemonKey(Pokemon pokemon) {
        if (pokemon == null) {
            return "pokemon:null";
        }

        StringBuilder key = new StringBuilder(96);
        key.append("uuid=");
        try {
            Object uuid = pokemon.getUuid();
            key.append(uuid != null ? uuid : "null");
        } catch (Exception ignored) {
            key.append("unknown");
        }

        key.append("|species=");
        try {
            key.append(pokemon.getSpecies() != null ? pokemon.getSpecies().getName() : "null");
        } catch (Exception ignored) {
            key.append("unknown");
        }

        key.append("|form=");
        try {
            key.append(pokemon.getForm() != null ? pokemon.getForm().getName() : "null");
        } catch (Exception ignored) {
            key.append("unknown");
        }

        return key.toString();
    }

    /**
     * Joins the prefix and parts with '|', writing null for a null part; e.g. key("a", "b", null)
     * gives a|b|null.
     */
    public static String key(String prefix, String... parts) {
        StringBuilder sb = new StringBuilder(prefix.length() + parts.length * 16 + 8);
        sb.append(prefix);
        for (String part : parts) {
            sb.append('|');
            sb.append(part == null ? "null" : part);
        }
        return sb.toString();
    }

    private static final class CacheEntry {
        private final List<class_2561> lines;
        private final long createdAtNanos;

        private CacheEntry(List<class_2561> lines, long createdAtNanos) {
            this.lines = lines;
            this.createdAtNanos = createdAtNanos;
        }
    }
}
