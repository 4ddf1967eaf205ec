/*
 * Wires the party-preset networking into Fabric after the shared init has run. It registers three
 * client-to-server payloads and one server-to-client payload. It then binds receivers that queue
 * each request onto the server's executor and hand it to PartyPresetServerHandler. Save and name
 * requests are answered with a fresh names sync packet, while a load request gets no reply from
 * here. A names sync is also pushed to every player on join, so the client has preset names before
 * it asks for them.
 */
package party.extras.cobblemon.fabric;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

import party.extras.cobblemon.CobblemonPartyExtras;
import party.extras.network.PartyPresetLoadRequestPacket;
import party.extras.network.PartyPresetNamesRequestPacket;
import party.extras.network.PartyPresetNamesSyncPacket;
import party.extras.network.PartyPresetSaveRequestPacket;
import party.extras.network.PartyPresetServerHandler;

/**
 * Cobblemon Party Extras Fabric mod entrypoint.
 * Handles shared initialization and networking.
 */
public class CobblemonPartyExtrasFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Initialize shared mod code
        CobblemonPartyExtras.init();

        // Register network payload types
        PayloadTypeRegistry.playC2S().register(
            PartyPresetSaveRequestPacket.TYPE,
            PartyPresetSaveRequestPacket.CODEC
        );

        PayloadTypeRegistry.playC2S().register(
            PartyPresetLoadRequestPacket.TYPE,
            PartyPresetLoadRequestPacket.CODEC
        );

        PayloadTypeRegistry.playC2S().register(
            PartyPresetNamesRequestPacket.TYPE,
            PartyPresetNamesRequestPacket.CODEC
        );

        // Only the names sync travels server-to-client, and it is the one packet every branch
        // below sends back.
        PayloadTypeRegistry.playS2C().register(
            PartyPresetNamesSyncPacket.TYPE,
            PartyPresetNamesSyncPacket.CODEC
        );

        // Register server-side packet receivers (C2S)
        ServerPlayNetworking.registerGlobalReceiver(
            PartyPresetSaveRequestPacket.TYPE,
            (packet, context) -> {
                // The handler work runs as a task on the server's executor rather than directly in
                // the receiver callback.
                context.server().execute(() -> {
                    // The save is done before the sync packet is built, so the names sent back
                    // already include the preset just saved.
                    PartyPresetServerHandler.handleSaveRequest(
                        context.player(),
                        packet.presetIndex(),
                        packet.presetName()
                    );
                    // Send updated names back to client
                    ServerPlayNetworking.send(context.player(),
                        PartyPresetServerHandler.createNamesSyncPacket(context.player()));
                });
            }
        );

        ServerPlayNetworking.registerGlobalReceiver(
            PartyPresetLoadRequestPacket.TYPE,
            (packet, context) -> {
                context.server().execute(() -> {
                    // Loading sends no names sync, since it does not change the stored names.
                    PartyPresetServerHandler.handleLoadRequest(
                        context.player(),
                        packet.presetIndex()
                    );
                });
            }
        );

        ServerPlayNetworking.registerGlobalReceiver(
            PartyPresetNamesRequestPacket.TYPE,
            (packet, context) -> {
                context.server().execute(() -> {
                    ServerPlayNetworking.send(context.player(),
                        PartyPresetServerHandler.createNamesSyncPacket(context.player()));
                });
            }
        );

        // Send preset names when player joins
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // On join, no request has arrived yet, so the sync is built and sent straight to
            // handler.field_14140.
            ServerPlayNetworking.send(handler.field_14140,
                PartyPresetServerHandler.createNamesSyncPacket(handler.field_14140));
        });
    }
}
