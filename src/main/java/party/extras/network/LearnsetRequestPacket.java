/*
 * Carries one Pokemon UUID from client to server as a learnset request. CODEC pairs encode with
 * decode, and method_56479 returns TYPE, whose ID names this packet on the wire.
 */
package party.extras.network;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * C->S: Request learnset data for a specific Pokemon.
 */
public record LearnsetRequestPacket(UUID pokemonUuid) implements class_8710 {

    public static final class_2960 ID =
            class_2960.method_60655("cobblemon_party_extras", "learnset_request");

    public static final class_8710.class_9154<LearnsetRequestPacket> TYPE =
            new class_8710.class_9154<>(ID);

    public static final class_9139<class_2540, LearnsetRequestPacket> CODEC =
            class_9139.method_56437(LearnsetRequestPacket::encode, LearnsetRequestPacket::decode);

    private static LearnsetRequestPacket decode(class_2540 buf) {
        // Reads the single UUID that encode writes, so that UUID is the whole payload.
        return new LearnsetRequestPacket(buf.method_10790());
    }

    private static void encode(class_2540 buf, LearnsetRequestPacket packet) {
        buf.method_10797(packet.pokemonUuid);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
