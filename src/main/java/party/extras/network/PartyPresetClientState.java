/*
 * Keeps the client's copy of preset names and summaries in two parallel static lists, filled from
 * server syncs or from local renames. Every public method is synchronized and first grows the
 * lists to the requested slot count with default names and empty summaries, so reads never fall
 * short; the lists never shrink. Each change bumps a version counter, and callers can detect new
 * data by comparing getVersion results.
 */
package party.extras.network;

import java.util.ArrayList;
import java.util.List;

/**
 * Client-side storage for synced preset names and summaries.
 */
public final class PartyPresetClientState {
    private static final List<String> PRESET_NAMES = new ArrayList<>();
    private static final List<String> PRESET_SUMMARIES = new ArrayList<>();
    private static int version = 0;

    private PartyPresetClientState() {
    }

    public static synchronized List<String> getPresetNames(int slotCount) {
        ensureSize(slotCount);
        // Returns a new list holding the first slotCount entries, so callers cannot alter the
        // stored list through it.
        return new ArrayList<>(PRESET_NAMES.subList(0, slotCount));
    }

    public static synchronized List<String> getPresetSummaries(int slotCount) {
        ensureSize(slotCount);
        return new ArrayList<>(PRESET_SUMMARIES.subList(0, slotCount));
    }

    public static synchronized void applySyncedPresetData(List<String> syncedNames, List<String> syncedSummaries, int slotCount) {
        ensureSize(slotCount);

        for (int i = 0; i < slotCount; i++) {
            // Missing entries fall back to defaults: syncing two names with slotCount 6 leaves
            // slots 3 to 6 named "Team 3" to "Team 6", with empty summaries.
            String incomingName = i < syncedNames.size() ? syncedNames.get(i) : null;
            PRESET_NAMES.set(i, PartyPresetConstants.sanitizePresetName(incomingName, i));

            String incomingSummary = i < syncedSummaries.size() ? syncedSummaries.get(i) : "";
            PRESET_SUMMARIES.set(i, sanitizeSummary(incomingSummary));
        }

        version++;
    }

    public static synchronized void setLocalPresetName(int presetIndex, String presetName, int slotCount) {
        if (presetIndex < 0 || presetIndex >= slotCount) {
            // An out-of-range index changes nothing and leaves the version as it was.
            return;
        }

        ensureSize(slotCount);
        PRESET_NAMES.set(presetIndex, PartyPresetConstants.sanitizePresetName(presetName, presetIndex));
        version++;
    }

    public static synchronized int getVersion() {
        return version;
    }

    private static String sanitizeSummary(String rawSummary) {
        if (rawSummary == null) {
            return "";
        }

        String value = rawSummary.trim();
        if (value.length() > PartyPresetConstants.PRESET_SUMMARY_MAX_LENGTH) {
            return value.substring(0, PartyPresetConstants.PRESET_SUMMARY_MAX_LENGTH);
        }
        return value;
    }

    private static void ensureSize(int slotCount) {
        while (PRESET_NAMES.size() < slotCount) {
            PRESET_NAMES.add(PartyPresetConstants.defaultName(PRESET_NAMES.size()));
        }
        while (PRESET_SUMMARIES.size() < slotCount) {
            PRESET_SUMMARIES.add("");
        }
    }
}
