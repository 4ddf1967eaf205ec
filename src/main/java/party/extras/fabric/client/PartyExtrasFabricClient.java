/*
 * Sets up the client side of the party preset feature and the HUD icons when the client starts. A
 * global receiver takes preset-name sync packets and queues an update of PartyPresetClientState on
 * the client. A HUD callback hands each HUD draw to PartyTypeIconRenderer. A Sender installed in
 * PartyPresetNetworkManager turns save, load and name-list requests into outgoing packets. Only
 * the receiver is guarded by a static flag; the HUD callback and the sender are registered again
 * on every call.
 */
package party.extras.fabric.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import party.extras.client.PartyTypeIconRenderer;
import party.extras.network.PartyPresetClientState;
import party.extras.network.PartyPresetConstants;
import party.extras.network.PartyPresetLoadRequestPacket;
import party.extras.network.PartyPresetNamesRequestPacket;
import party.extras.network.PartyPresetNamesSyncPacket;
import party.extras.network.PartyPresetNetworkManager;
import party.extras.network.PartyPresetSaveRequestPacket;

public class PartyExtrasFabricClient implements ClientModInitializer {
    /**
     * Static, so it spans the whole process; it is set only after the receiver has registered, and
     * later onInitializeClient calls then skip that step.
     */
    private static boolean networkReceiverRegistered = false;

    @Override
    public void onInitializeClient() {
        if (!networkReceiverRegistered) {
            ClientPlayNetworking.registerGlobalReceiver(PartyPresetNamesSyncPacket.TYPE, (packet, context) -> {
                // context.client().execute queues the state update as a task on the client rather
                // than running it inside the handler. It passes the fixed preset slot count along
                // with the names and summaries.
                context.client().execute(() -> PartyPresetClientState.applySyncedPresetData(
                        packet.presetNames(),
                        packet.presetSummaries(),
                        PartyPresetConstants.PRESET_SLOT_COUNT
                ));
            });

            networkReceiverRegistered = true;
        }

        HudRenderCallback.EVENT.register((context, tickCounter) ->
                PartyTypeIconRenderer.render(context, tickCounter.method_60637(true)));

        // Save, load and name-list requests made through PartyPresetNetworkManager go out through
        // this sender. Each method wraps its arguments in the matching packet and sends it with
        // ClientPlayNetworking.
        PartyPresetNetworkManager.setSender(new PartyPresetNetworkManager.Sender() {
            @Override
            public void sendSavePresetRequest(int presetIndex, String presetName) {
                ClientPlayNetworking.send(new PartyPresetSaveRequestPacket(presetIndex, presetName));
            }

            @Override
            public void sendLoadPresetRequest(int presetIndex) {
                ClientPlayNetworking.send(new PartyPresetLoadRequestPacket(presetIndex));
            }

            @Override
            public void sendPresetNamesRequest() {
                ClientPlayNetworking.send(new PartyPresetNamesRequestPacket());
            }
        });
    }
}
