/*
 * Serializes a Pokemon's UUID together with three lists of move names (egg, TM and tutor) for the
 * server-to-client learnset reply. Each list travels as a count followed by that many strings.
 * Decode reads the UUID and the three lists back in exactly the order encode writes them, and
 * changing the order on one side would shift every later field.
 */
package party.extras.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * S->C: Send learnset data back to client.
 */
public record LearnsetResponsePacket(
        UUID pokemonUuid,
        List<String> eggMoves,
        List<String> tmMoves,
        List<String> tutorMoves
) implements class_8710 {

    public static final class_2960 ID =
            class_2960.method_60655("cobblemon_party_extras", "learnset_response");

    public static final class_8710.class_9154<LearnsetResponsePacket> TYPE =
            new class_8710.class_9154<>(ID);

    public static final class_9139<class_2540, LearnsetResponsePacket> CODEC =
            class_9139.method_56437(LearnsetResponsePacket::encode, LearnsetResponsePacket::decode);

    /**
     * For example, one egg move and no TM or tutor moves encode as the UUID, 1, that move name, 0,
     * 0.
     */
    private static void encode(class_2540 buf, LearnsetResponsePacket packet) {
        buf.method_10797(packet.pokemonUuid);

        // Write egg moves
        buf.method_10804(packet.eggMoves.size());
        for (String move : packet.eggMoves) {
            buf.method_10814(move);
        }

        // Write TM moves
        buf.method_10804(packet.tmMoves.size());
        for (String move : packet.tmMoves) {
            buf.method_10814(move);
        }

        // Write tutor moves
        buf.method_10804(packet.tutorMoves.size());
        for (String move : packet.tutorMoves) {
            buf.method_10814(move);
        }
    }

    private static LearnsetResponsePacket decode(class_2540 buf) {
        UUID uuid = buf.method_10790();

        // A count of zero yields an empty list; sizing each ArrayList from its count avoids
        // regrowth while filling.
        int eggCount = buf.method_10816();
        List<String> eggMoves = new ArrayList<>(eggCount);
        for (int i = 0; i < eggCount; i++) {
            eggMoves.add(buf.method_19772());
        }

        int tmCount = buf.method_10816();
        List<String> tmMoves = new ArrayList<>(tmCount);
        for (int i = 0; i < tmCount; i++) {
            tmMoves.add(buf.method_19772());
        }

        int tutorCount = buf.method_10816();
        List<String> tutorMoves = new ArrayList<>(tutorCount);
        for (int i = 0; i < tutorCount; i++) {
            tutorMoves.add(buf.method_19772());
        }

        // The decoded lists are mutable ArrayLists, even when the sender passed immutable lists
        // such as List.of().
        return new LearnsetResponsePacket(uuid, eggMoves, tmMoves, tutorMoves);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
