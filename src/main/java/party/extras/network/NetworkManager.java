package party.extras.network;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-side network manager for learnset requests.
 */
public class NetworkManager {

    private static final Logger LOGGER = LoggerFactory.getLogger("PartyExtras");

    // Consumer interface for sending learnset requests
    public interface Sender {
        void sendLearnsetRequest(UUID pokemonUuid);
    }

    // Static field so the sender can be registered from elsewhere
    private static Sender sender = null;

    /**
     * Set the sender implementation
     */
    public static void setSender(Sender newSender) {
        LOGGER.info("[PartyExtras] Network sender registered: {}", newSender != null);
        // Passing null unregisters the sender.
        sender = newSender;
    }

    /**
     * Request learnset data for a Pokemon.
     * @param pokemonUuid The UUID of the Pokemon to get learnset for
     */
    public static void requestLearnset(UUID pokemonUuid) {
        LOGGER.info("[PartyExtras] Requesting learnset for {}, sender={}", pokemonUuid, sender != null);
        // Requests are dropped rather than queued when no sender is registered.
        if (sender != null) {
            sender.sendLearnsetRequest(pokemonUuid);
        } else {
            LOGGER.warn("[PartyExtras] No network sender registered!");
        }
    }
}
