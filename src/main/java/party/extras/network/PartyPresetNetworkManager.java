/*
 * Forwards preset save, load and name-list requests from client code to a single pluggable Sender
 * registered through setSender. Each request method checks for a sender first. When none is
 * registered, it logs a warning and drops the request.
 */
package party.extras.network;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-side sender for preset save/load requests.
 */
public final class PartyPresetNetworkManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("PartyExtras");

    /**
     * Stays null until setSender is called, so any request made before then is dropped.
     */
    private static Sender sender = null;

    private PartyPresetNetworkManager() {
    }

    public interface Sender {
        void sendSavePresetRequest(int presetIndex, String presetName);

        void sendLoadPresetRequest(int presetIndex);

        void sendPresetNamesRequest();
    }

    /**
     * Replaces any earlier sender; passing null unregisters it, after which requests are only
     * logged.
     */
    public static void setSender(Sender newSender) {
        sender = newSender;
        LOGGER.debug("[PartyExtras] Preset network sender registered: {}", newSender != null);
    }

    public static void requestSavePreset(int presetIndex, String presetName) {
        if (sender == null) {
            LOGGER.warn("[PartyExtras] Tried to save preset without a registered sender");
            return;
        }
        sender.sendSavePresetRequest(presetIndex, presetName);
    }

    public static void requestLoadPreset(int presetIndex) {
        if (sender == null) {
            LOGGER.warn("[PartyExtras] Tried to load preset without a registered sender");
            return;
        }
        sender.sendLoadPresetRequest(presetIndex);
    }

    public static void requestPresetNames() {
        if (sender == null) {
            LOGGER.warn("[PartyExtras] Tried to request preset names without a registered sender");
            return;
        }
        sender.sendPresetNamesRequest();
    }
}
