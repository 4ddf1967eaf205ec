// Stand-in for NeoForge's PacketDistributor: sends payloads to a player or to the server.
package net.neoforged.neoforge.network;

import net.minecraft.class_8710;
import net.minecraft.server.level.ServerPlayer;

import standin.Wire;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, class_8710 payload, class_8710... payloads) {
        // Each payload is sent on its own; NeoForge bundles extra payloads into one packet.
        Wire.sendToClient(player, payload);
        for (class_8710 more : payloads) {
            Wire.sendToClient(player, more);
        }
    }

    public static void sendToServer(class_8710 payload, class_8710... payloads) {
        Wire.sendToServer(payload);
        for (class_8710 more : payloads) {
            Wire.sendToServer(more);
        }
    }
}
