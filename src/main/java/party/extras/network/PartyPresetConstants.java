/*
 * Defines the preset slot count and the length caps, and normalizes preset names. Null or blank
 * input becomes "Team n", where n is one more than the index. Any other name is trimmed and cut to
 * 24 characters.
 */
package party.extras.network;

/**
 * Shared constants for preset names and summaries used by network packets.
 */
public final class PartyPresetConstants {
    public static final int PRESET_SLOT_COUNT = 6;
    public static final int PRESET_NAME_MAX_LENGTH = 24;

    public static final int PRESET_SUMMARY_MAX_LENGTH = 384;

    private PartyPresetConstants() {
    }

    public static String defaultName(int presetIndex) {
        return "Team " + (presetIndex + 1);
    }

    public static String sanitizePresetName(String rawName, int presetIndex) {
        String fallback = defaultName(presetIndex);
        if (rawName == null) {
            return fallback;
        }

        // For example, "  Rain  " becomes "Rain", while "   " at index 0 becomes "Team 1".
        String trimmed = rawName.trim();
        if (trimmed.isEmpty()) {
            return fallback;
        }

        if (trimmed.length() > PRESET_NAME_MAX_LENGTH) {
            return trimmed.substring(0, PRESET_NAME_MAX_LENGTH);
        }

        return trimmed;
    }
}
