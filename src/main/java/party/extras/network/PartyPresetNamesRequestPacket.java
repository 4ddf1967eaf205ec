/*
 * Asks the server for the current preset names and summaries. It carries no data, so its ID alone
 * identifies it. Encode and decode both leave the buffer untouched, and method_56479 returns TYPE,
 * which is built from that ID.
 */
package party.extras.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record PartyPresetNamesRequestPacket() implements class_8710 {
    public static final class_2960 ID =
            class_2960.method_60655("cobblemon_party_extras", "party_preset_names_request");

    public static final class_8710.class_9154<PartyPresetNamesRequestPacket> TYPE = new class_8710.class_9154<PartyPresetNamesRequestPacket>(ID);

    public static final class_9139<class_2540, PartyPresetNamesRequestPacket> CODEC =
            class_9139.method_56437(PartyPresetNamesRequestPacket::encode, PartyPresetNamesRequestPacket::decode);

    private static PartyPresetNamesRequestPacket decode(class_2540 buf) {
        return new PartyPresetNamesRequestPacket();
    }

    /**
     * Writes nothing; decode likewise reads nothing and returns a new empty record.
     */
    private static void encode(class_2540 buf, PartyPresetNamesRequestPacket packet) {
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
