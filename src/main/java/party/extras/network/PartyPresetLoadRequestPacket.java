/*
 * Sends one preset index from client to server as a load request. The index is the whole payload,
 * written and read as a single variable-length int.
 */
package party.extras.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record PartyPresetLoadRequestPacket(int presetIndex) implements class_8710 {
    public static final class_2960 ID =
            class_2960.method_60655("cobblemon_party_extras", "party_preset_load_request");

    public static final class_8710.class_9154<PartyPresetLoadRequestPacket> TYPE = new class_8710.class_9154<PartyPresetLoadRequestPacket>(ID);

    public static final class_9139<class_2540, PartyPresetLoadRequestPacket> CODEC =
            class_9139.method_56437(PartyPresetLoadRequestPacket::encode, PartyPresetLoadRequestPacket::decode);

    private static PartyPresetLoadRequestPacket decode(class_2540 buf) {
        // Any int value decodes here, negatives included; this packet does no range check against
        // PRESET_SLOT_COUNT.
        return new PartyPresetLoadRequestPacket(buf.method_10816());
    }

    private static void encode(class_2540 buf, PartyPresetLoadRequestPacket packet) {
        buf.method_10804(packet.presetIndex);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
