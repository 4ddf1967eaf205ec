/*
 * Sends a preset index and name from client to server as a save request: the index as a
 * variable-length int, then the name as a string capped at 24 characters.
 */
package party.extras.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record PartyPresetSaveRequestPacket(int presetIndex, String presetName) implements class_8710 {
    public static final class_2960 ID =
            class_2960.method_60655("cobblemon_party_extras", "party_preset_save_request");

    public static final class_8710.class_9154<PartyPresetSaveRequestPacket> TYPE = new class_8710.class_9154<PartyPresetSaveRequestPacket>(ID);

    public static final class_9139<class_2540, PartyPresetSaveRequestPacket> CODEC =
            class_9139.method_56437(PartyPresetSaveRequestPacket::encode, PartyPresetSaveRequestPacket::decode);

    private static PartyPresetSaveRequestPacket decode(class_2540 buf) {
        return new PartyPresetSaveRequestPacket(buf.method_10816(), buf.method_10800(PartyPresetConstants.PRESET_NAME_MAX_LENGTH));
    }

    private static void encode(class_2540 buf, PartyPresetSaveRequestPacket packet) {
        buf.method_10804(packet.presetIndex);
        // The name is written as given, without sanitizePresetName, under the same 24-character
        // cap decode reads with. Decode reads the index first, matching this order.
        buf.method_10788(packet.presetName, PartyPresetConstants.PRESET_NAME_MAX_LENGTH);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
