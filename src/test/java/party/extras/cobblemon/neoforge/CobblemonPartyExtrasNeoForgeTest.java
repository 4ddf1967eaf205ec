/*
 * Starts the host in NeoForge mode and checks what the NeoForge entry point hooks up. Preset
 * payloads save, sync names and load through the server handlers, and preset data is synced when a
 * player joins. Type icons are drawn on the HUD, and the config screen comes from the registered
 * factory. Requests are sent from the client through PartyPresetNetworkManager and are answered
 * only after host.tick, so every check on their result follows a tick.
 */
package party.extras.cobblemon.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.server.level.ServerPlayer;
import party.extras.TestHost;
import party.extras.client.PartyExtrasConfigScreen;
import party.extras.network.PartyPresetClientState;
import party.extras.network.PartyPresetNetworkManager;
import standin.Host;

/** The NeoForge start: payload handlers, login sync, HUD event and config-screen factory. */
class CobblemonPartyExtrasNeoForgeTest {
    private static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start("neoforge");
    }

    @Test
    void presetSaveLoadAndNamesSyncThroughTheNeoForgeHandlers() {
        Pokemon rhyhorn = Pokemon.of("rhyhorn", 22);
        Pokemon charmander = Pokemon.of("charmander", 12);
        ServerPlayer player = host.join("Neo", List.of(rhyhorn, charmander), List.of());
        // Slot 0's summary, "Empty preset", reaches the client through the join sync, before any
        // request is sent.
        assertEquals("Empty preset", PartyPresetClientState.getPresetSummaries(6).get(0), "synced on login");

        PartyPresetNetworkManager.requestSavePreset(0, "Neo Team");
        host.tick();
        assertEquals("Neo Team", PartyPresetClientState.getPresetNames(6).get(0));
        // Summaries list one member per line, numbered in party order.
        assertEquals("1. Rhyhorn Lv.22\n2. Charmander Lv.12", PartyPresetClientState.getPresetSummaries(6).get(0));

        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        // The first two slots are swapped so the load has a visible effect.
        party.set(0, charmander);
        party.set(1, rhyhorn);
        PartyPresetNetworkManager.requestLoadPreset(0);
        host.tick();
        assertEquals(List.of(rhyhorn, charmander), party.toList().subList(0, 2));
        // The server also tells the player about the load, giving the slot number counted from 1.
        assertEquals("Loaded preset 1.", player.receivedMessages.get(player.receivedMessages.size() - 1).getString());
    }

    @Test
    void hudIconsThroughRenderGuiEventPost() {
        host.join("NeoHud", List.of(Pokemon.of("rhyhorn", 22)), List.of());
        // After null is passed to method_1507, the frame holds two small type icons, one for each
        // of Rhyhorn's types.
        host.client.method_1507(null);
        long icons = host.frame(0, 0).drawn.stream()
                .filter(d -> "cobblemon:textures/gui/types_small.png".equals(d.texture())).count();
        assertEquals(2, icons);
    }

    @Test
    void configScreenThroughTheRegisteredFactory() throws Exception {
        class_437 parent = new class_408();
        class_437 screen = host.configScreen(parent);
        assertInstanceOf(PartyExtrasConfigScreen.class, screen);
        host.client.method_1507(screen);
        assertTrue(TestHost.texts(host.frame(0, 0)).contains("Cobblemon Party Extras Settings"));

        // The file is deleted first, so finding it afterwards proves the close wrote it.
        Files.delete(TestHost.CONFIG);
        screen.method_25419();
        assertSame(parent, host.client.field_1755);
        assertTrue(Files.exists(TestHost.CONFIG), "closing saves the config");
    }
}
