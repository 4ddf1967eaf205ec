// Stand-in for Fabric API's ClientPlayNetworking: client receivers for server payloads, and sends to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import net.minecraft.class_310;
import net.minecraft.class_8710;

import standin.Wire;

public final class ClientPlayNetworking {
    private static final Context CONTEXT = class_310::method_1551;

    private ClientPlayNetworking() {
    }

    /** The handler runs as the payload arrives (the network thread's part). */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
                                                                        PlayPayloadHandler<T> handler) {
        // Runs inline on arrival; Fabric runs it on the client thread.
        return Wire.registerReceiver(Wire.Direction.S2C, type, (payload, player) -> handler.receive(payload, CONTEXT));
    }

    public static void send(class_8710 payload) {
        Wire.sendToServer(payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    @FunctionalInterface
    public interface Context {
        class_310 client();
    }
}
