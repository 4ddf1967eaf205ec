/*
 * Answers whether a move makes contact by checking its lowercased name against a set of names. The
 * set is loaded once, when the class initialises, from a bundled JSON array of strings. Loading
 * never throws: a missing resource, a non-array root or any parse error gives an empty set, and
 * then every lookup returns false.
 */
package party.extras.cobblemon.client.tooltip;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class MoveContactRegistry {

    private static final String RESOURCE_PATH = "/data/cobblemon_party_extras/contact_moves.json";
    private static final Set<String> CONTACT_MOVE_IDS = loadContactMoveIds();

    private MoveContactRegistry() {
    }

    /**
     * Returns false for a null template or name. Names are lowercased with Locale.ROOT, the same
     * way the stored entries were, so case differences on either side do not matter.
     */
    public static boolean makesContact(MoveTemplate moveTemplate) {
        return moveTemplate != null
                && moveTemplate.getName() != null
                && CONTACT_MOVE_IDS.contains(moveTemplate.getName().toLowerCase(Locale.ROOT));
    }

    /**
     * Entries that are not JSON strings are skipped. The set is returned unmodifiable, so it
     * cannot change after class initialisation.
     */
    private static Set<String> loadContactMoveIds() {
        try (InputStream stream = MoveContactRegistry.class.getResourceAsStream(RESOURCE_PATH)) {
            if (stream == null) {
                return Collections.emptySet();
            }

            JsonElement parsed = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
            if (!parsed.isJsonArray()) {
                return Collections.emptySet();
            }

            JsonArray array = parsed.getAsJsonArray();
            Set<String> contactMoves = new HashSet<>(array.size());
            for (JsonElement element : array) {
                if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
                    contactMoves.add(element.getAsString().toLowerCase(Locale.ROOT));
                }
            }
            return Collections.unmodifiableSet(contactMoves);
        } catch (Exception ignored) {
            return Collections.emptySet();
        }
    }
}
