/*
 * Carries preset names and summaries in pairs from server to client. Encode writes a pair count,
 * then each name and its summary, sanitizing both first. Decode reads the same count and the same
 * pairs under the same length caps.
 */
package party.extras.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record PartyPresetNamesSyncPacket(List<String> presetNames, List<String> presetSummaries) implements class_8710 {
    public static final class_2960 ID =
            class_2960.method_60655("cobblemon_party_extras", "party_preset_names_sync");

    public static final class_8710.class_9154<PartyPresetNamesSyncPacket> TYPE = new class_8710.class_9154<PartyPresetNamesSyncPacket>(ID);

    public static final class_9139<class_2540, PartyPresetNamesSyncPacket> CODEC =
            class_9139.method_56437(PartyPresetNamesSyncPacket::encode, PartyPresetNamesSyncPacket::decode);

    private static void encode(class_2540 buf, PartyPresetNamesSyncPacket packet) {
        // Only complete pairs are sent: six names with four summaries encode as four pairs, and
        // the last two names are dropped.
        int size = Math.min(packet.presetNames.size(), packet.presetSummaries.size());
        buf.method_10804(size);

        for (int i = 0; i < size; i++) {
            // A null or blank name is sent as its default, such as "Team 1" at index 0, and a
            // longer name is cut to the 24-character cap that decode also reads with.
            buf.method_10788(PartyPresetConstants.sanitizePresetName(packet.presetNames.get(i), i),
                    PartyPresetConstants.PRESET_NAME_MAX_LENGTH);
            buf.method_10788(sanitizeSummary(packet.presetSummaries.get(i)),
                    PartyPresetConstants.PRESET_SUMMARY_MAX_LENGTH);
        }
    }

    private static PartyPresetNamesSyncPacket decode(class_2540 buf) {
        int size = buf.method_10816();
        List<String> names = new ArrayList<String>(size);
        List<String> summaries = new ArrayList<String>(size);

        for (int i = 0; i < size; i++) {
            names.add(buf.method_10800(PartyPresetConstants.PRESET_NAME_MAX_LENGTH));
            summaries.add(buf.method_10800(PartyPresetConstants.PRESET_SUMMARY_MAX_LENGTH));
        }

        return new PartyPresetNamesSyncPacket(names, summaries);
    }

    /**
     * Matches PartyPresetClientState.sanitizeSummary: null becomes empty, and anything else is
     * trimmed and cut to 384 characters.
     */
    private static String sanitizeSummary(String raw) {
        if (raw == null) {
            return "";
        }

        String value = raw.trim();
        if (value.length() > PartyPresetConstants.PRESET_SUMMARY_MAX_LENGTH) {
            return value.substring(0, PartyPresetConstants.PRESET_SUMMARY_MAX_LENGTH);
        }
        return value;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
