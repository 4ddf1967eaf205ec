package party.extras.network;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server-side handler that builds LearnsetResponsePackets.
 */
public class LearnsetServerHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger("PartyExtras");

    /**
     * Handle a learnset request from a player.
     * @param player The player requesting the learnset
     * @param pokemonUuid The UUID of the Pokemon
     * @return Response packet with the learnset data
     */
    public static LearnsetResponsePacket handleRequest(class_3222 player, UUID pokemonUuid) {
        // A response is always returned; when the Pokemon is not found or an error occurs, the
        // lists are empty but the UUID is echoed back.
        LOGGER.info("[PartyExtras] Received learnset request for Pokemon UUID: {}", pokemonUuid);

        try {
            // Get player's party using Cobblemon API
            Object party = Cobblemon.INSTANCE.getStorage().getParty(player);
            LOGGER.info("[PartyExtras] Got party: {}", party);

            // Find the Pokemon in the party by UUID
            Pokemon pokemon = null;

            // Use reflection to iterate party slots through a get(int) method
            Method getMethod = party.getClass().getMethod("get", int.class);
            // Only slots 0 to 5 are scanned. Non-Pokemon results such as empty slots are skipped.
            for (int i = 0; i < 6; i++) {
                Object p = getMethod.invoke(party, i);
                if (p instanceof Pokemon poke) {
                    LOGGER.info("[PartyExtras] Slot {}: {} (UUID: {})", i, poke.getSpecies().getName(), poke.getUuid());
                    // Matching is restricted to the requesting player's own party, so a UUID from
                    // another party finds nothing.
                    if (poke.getUuid().equals(pokemonUuid)) {
                        pokemon = poke;
                        break;
                    }
                }
            }

            if (pokemon == null) {
                LOGGER.warn("[PartyExtras] Pokemon not found in party!");
                return new LearnsetResponsePacket(pokemonUuid, List.of(), List.of(), List.of());
            }

            LOGGER.info("[PartyExtras] Found Pokemon: {}", pokemon.getSpecies().getName());

            // Get learnset
            Learnset learnset = pokemon.getForm().getMoves();

            // Build move name lists
            List<String> eggMoves = new ArrayList<>();
            List<String> tmMoves = new ArrayList<>();
            List<String> tutorMoves = new ArrayList<>();

            for (MoveTemplate move : learnset.getEggMoves()) {
                eggMoves.add(move.getName());
            }
            for (MoveTemplate move : learnset.getTmMoves()) {
                tmMoves.add(move.getName());
            }
            for (MoveTemplate move : learnset.getTutorMoves()) {
                tutorMoves.add(move.getName());
            }

            LOGGER.info("[PartyExtras] Sending response - Egg: {}, TM: {}, Tutor: {}",
                eggMoves.size(), tmMoves.size(), tutorMoves.size());

            return new LearnsetResponsePacket(pokemonUuid, eggMoves, tmMoves, tutorMoves);

        } catch (Exception e) {
            LOGGER.error("[PartyExtras] Error handling learnset request", e);
            return new LearnsetResponsePacket(pokemonUuid, List.of(), List.of(), List.of());
        }
    }
}
