/*
 * Installs the client-side hooks. It draws party type icons on the GUI after each render pass and
 * plugs NeoForge packet sending into the common learnset and preset network managers. Common code
 * calls those managers without depending on NeoForge.
 */
package party.extras.neoforge.client;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import party.extras.client.PartyTypeIconRenderer;
import party.extras.network.LearnsetRequestPacket;
import party.extras.network.NetworkManager;
import party.extras.network.PartyPresetLoadRequestPacket;
import party.extras.network.PartyPresetNamesRequestPacket;
import party.extras.network.PartyPresetNetworkManager;
import party.extras.network.PartyPresetSaveRequestPacket;

public class CobblemonPartyExtrasNeoForgeClient {
    public static void init(IEventBus modEventBus) {
        ConfigScreenProvider.register();

        // Runs after the GUI has rendered, so the icons are drawn on top; the partial tick is
        // passed through for smooth interpolation.
        NeoForge.EVENT_BUS.addListener((RenderGuiEvent.Post event) ->
                PartyTypeIconRenderer.render(event.getGuiGraphics(), event.getPartialTick().getGameTimeDeltaPartialTick(true)));

        // Each learnset request carries only the Pokémon's UUID to the server.
        NetworkManager.setSender(
                pokemonUuid -> PacketDistributor.sendToServer(new LearnsetRequestPacket(pokemonUuid)));

        // Each Sender method wraps its arguments in exactly one client-to-server packet.
        PartyPresetNetworkManager.setSender(new PartyPresetNetworkManager.Sender() {
            @Override
            public void sendSavePresetRequest(int presetIndex, String presetName) {
                PacketDistributor.sendToServer(new PartyPresetSaveRequestPacket(presetIndex, presetName));
            }

            @Override
            public void sendLoadPresetRequest(int presetIndex) {
                PacketDistributor.sendToServer(new PartyPresetLoadRequestPacket(presetIndex));
            }

            @Override
            public void sendPresetNamesRequest() {
                // This request carries no data; the server replies with a names-sync packet.
                PacketDistributor.sendToServer(new PartyPresetNamesRequestPacket());
            }
        });
    }
}
