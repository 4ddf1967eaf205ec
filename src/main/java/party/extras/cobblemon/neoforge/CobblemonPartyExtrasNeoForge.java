/*
 * Boots the mod on NeoForge and connects the common preset logic to NeoForge networking and player
 * events. The constructor runs common init, then queues payload registration on the mod bus, runs
 * client setup only on a client distribution, and listens for logins on the game bus. Three
 * request payloads go from client to server and one names-sync payload goes from server to client.
 * Each handler defers its work with enqueueWork and acts only when the context player is a
 * ServerPlayer, except the client-side sync handler.
 */
package party.extras.cobblemon.neoforge;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import party.extras.cobblemon.CobblemonPartyExtras;
import party.extras.neoforge.client.CobblemonPartyExtrasNeoForgeClient;
import party.extras.network.PartyPresetClientState;
import party.extras.network.PartyPresetConstants;
import party.extras.network.PartyPresetLoadRequestPacket;
import party.extras.network.PartyPresetNamesRequestPacket;
import party.extras.network.PartyPresetNamesSyncPacket;
import party.extras.network.PartyPresetSaveRequestPacket;
import party.extras.network.PartyPresetServerHandler;

@Mod("cobblemon_party_extras")
public class CobblemonPartyExtrasNeoForge {
    public CobblemonPartyExtrasNeoForge(IEventBus modEventBus) {
        // Common setup runs first, before any listener that could fire.
        CobblemonPartyExtras.init();

        // Register packets
        modEventBus.addListener(this::registerPayloads);

        // Client setup is skipped on a dedicated server, so the client hooks are never installed
        // there.
        if (FMLEnvironment.dist.isClient()) {
            CobblemonPartyExtrasNeoForgeClient.init(modEventBus);
        }

        // Register player login event
        NeoForge.EVENT_BUS.addListener(this::onPlayerLogin);
    }

    /**
     * Every payload is registered under the mod's namespace; a client and server must register the
     * same set for these packets to be exchanged.
     */
    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        var registrar = event.registrar("cobblemon_party_extras");

        registrar.playToServer(
                PartyPresetSaveRequestPacket.TYPE,
                PartyPresetSaveRequestPacket.CODEC,
                this::handlePresetSave);

        registrar.playToServer(
                PartyPresetLoadRequestPacket.TYPE,
                PartyPresetLoadRequestPacket.CODEC,
                this::handlePresetLoad);

        registrar.playToServer(
                PartyPresetNamesRequestPacket.TYPE,
                PartyPresetNamesRequestPacket.CODEC,
                this::handlePresetNamesRequest);

        registrar.playToClient(
                PartyPresetNamesSyncPacket.TYPE,
                PartyPresetNamesSyncPacket.CODEC,
                this::handlePresetNamesSync);
    }

    private void handlePresetSave(PartyPresetSaveRequestPacket packet, IPayloadContext context) {
        // enqueueWork moves the handling off the network thread onto the main game thread, where
        // player state can be touched.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                PartyPresetServerHandler.handleSaveRequest(player, packet.presetIndex(), packet.presetName());
                // Send updated names to client
                PacketDistributor.sendToPlayer(player, PartyPresetServerHandler.createNamesSyncPacket(player));
            }
        });
    }

    /**
     * Loading replies with no names packet, since slot names are not changed by a load.
     */
    private void handlePresetLoad(PartyPresetLoadRequestPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                PartyPresetServerHandler.handleLoadRequest(player, packet.presetIndex());
            }
        });
    }

    private void handlePresetNamesRequest(PartyPresetNamesRequestPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                PacketDistributor.sendToPlayer(player, PartyPresetServerHandler.createNamesSyncPacket(player));
            }
        });
    }

    /**
     * Registered in common code but only ever received on the client, where it replaces the
     * locally cached preset names and summaries.
     */
    private void handlePresetNamesSync(PartyPresetNamesSyncPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The preset count must match the number of preset slots the server sends names and
            // summaries for.
            PartyPresetClientState.applySyncedPresetData(
                    packet.presetNames(),
                    packet.presetSummaries(),
                    PartyPresetConstants.PRESET_SLOT_COUNT);
        });
    }

    /**
     * Pushing names at login means the client already has preset labels before the player opens
     * any preset screen or sends a request.
     */
    private void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Send saved preset names to newly connected player
        if (event.getEntity() instanceof ServerPlayer player) {
            PacketDistributor.sendToPlayer(player, PartyPresetServerHandler.createNamesSyncPacket(player));
        }
    }
}
