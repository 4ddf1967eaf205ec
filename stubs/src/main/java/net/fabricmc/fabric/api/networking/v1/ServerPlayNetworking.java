// Stand-in for Fabric API's ServerPlayNetworking: server receivers for client payloads, and sends to a player.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

import standin.Wire;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    /** The handler runs as the payload arrives (the network thread's part), with the sending player's context. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
                                                                        PlayPayloadHandler<T> handler) {
        // Runs inline on arrival; Fabric runs it on the server thread.
        return Wire.registerReceiver(Wire.Direction.C2S, type,
                (payload, player) -> handler.receive(payload, new PlayerContext(player)));
    }

    public static void send(class_3222 player, class_8710 payload) {
        Wire.sendToClient(player, payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        MinecraftServer server();

        class_3222 player();
    }

    private record PlayerContext(class_3222 player) implements Context {
        @Override
        public MinecraftServer server() {
            return player.field_13995;
        }
    }
}
