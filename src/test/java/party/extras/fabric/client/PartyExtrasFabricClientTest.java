/*
 * Drives the client side of preset networking through the shared host and wire. A names-sync sent
 * to a joined player changes the client state only after a host tick. The client's save, load and
 * names requests each reach a server receiver, and the replies come back on the following tick.
 * Both tests share one host started for the class, so the client state and the wire log carry over
 * from one test to the next. The second test clears the log and the client data before the steps
 * it checks.
 */
package party.extras.fabric.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.server.level.ServerPlayer;
import party.extras.TestHost;
import party.extras.network.PartyPresetClientState;
import party.extras.network.PartyPresetNamesSyncPacket;
import party.extras.network.PartyPresetNetworkManager;
import standin.Host;
import standin.Wire;

/** The Fabric client entry point's names-sync receiver and preset sender. */
class PartyExtrasFabricClientTest {
    private static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start("fabric");
    }

    @Test
    void namesSyncReachesTheClientStateOnTheClientThread() {
        ServerPlayer player = host.join("Syncer", List.of(), List.of());
        // Capturing the version lets the test show the packet changed nothing before the tick.
        int version = PartyPresetClientState.getVersion();

        Wire.sendToClient(player, new PartyPresetNamesSyncPacket(
                List.of("Alpha", " ", "Gamma", "D", "E", "F"), List.of("1. Eevee Lv.10", "", "", "", "", "")));
        assertEquals(version, PartyPresetClientState.getVersion(), "applied only when the client runs its tasks");
        host.tick();

        // The whitespace-only second name is replaced by its default, "Team " plus its 1-based
        // position, which gives "Team 2".
        assertEquals(List.of("Alpha", "Team 2", "Gamma", "D", "E", "F"), PartyPresetClientState.getPresetNames(6));
        assertEquals("1. Eevee Lv.10", PartyPresetClientState.getPresetSummaries(6).get(0));
    }

    @Test
    void saveLoadAndNamesRequestsReachTheServerReceivers() {
        ServerPlayer player = host.join("Asker", List.of(Pokemon.of("vulpix", 15)), List.of());
        // Clearing the log means the assertion below sees only this test's traffic.
        Wire.log.clear();

        // Index 2 is 0-based, and the player sees it as preset 3.
        PartyPresetNetworkManager.requestSavePreset(2, "Fox");
        host.tick();
        PartyPresetNetworkManager.requestLoadPreset(2);
        host.tick();
        // Wiping the client data means the "Fox" name checked below can only come from the
        // names_sync that answers the names request.
        PartyPresetClientState.applySyncedPresetData(List.of(), List.of(), 6);
        PartyPresetNetworkManager.requestPresetNames();
        host.tick();

        assertEquals(List.of("Saved your party to preset 3.", "Loaded preset 3."),
                player.receivedMessages.stream().map(m -> m.getString()).toList());
        assertEquals("Fox", PartyPresetClientState.getPresetNames(6).get(2));
        // The regex keeps only the word after party_preset_. The save and names requests are each
        // answered by a names_sync, while the load request gets none.
        assertEquals(List.of("save_request", "names_sync", "load_request", "names_request", "names_sync"),
                Wire.log.stream().map(line -> line.replaceAll(".*party_preset_(\\w+).*", "$1")).toList());
    }
}
