/*
 * Exercises saving and loading party presets on the server. Each test sends request packets
 * through the wire and ticks the host. It then checks the chat replies, the party and PC contents,
 * and the names-sync data that reaches the client state. The save and load helpers tick once after
 * sending, so each request is handled before anything is checked. All tests share one host started
 * for the class, and each test joins players under its own names. The last test builds a second
 * server on the same world data to show presets persist.
 */
package party.extras.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import party.extras.TestHost;
import standin.Host;
import standin.Wire;

/** Party presets on the server, through the receivers the Fabric entry point registered. */
class PartyPresetServerTest {
    private static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start("fabric");
    }

    private static void save(int index, String name) {
        Wire.sendToServer(new PartyPresetSaveRequestPacket(index, name));
        host.tick();
    }

    private static void load(int index) {
        Wire.sendToServer(new PartyPresetLoadRequestPacket(index));
        host.tick();
    }

    private static String lastMessage(ServerPlayer player) {
        // Returns the newest chat message and throws if the player has received none.
        return player.receivedMessages.get(player.receivedMessages.size() - 1).getString();
    }

    private static List<Pokemon> slots(Pokemon... pokemon) {
        // Pads with nulls to six entries, the length that party.toList() is compared at, empty
        // slots included.
        List<Pokemon> slots = new ArrayList<>(Arrays.asList(pokemon));
        while (slots.size() < 6) slots.add(null);
        return slots;
    }

    @Test
    void saveStoresThePresetAndAnswersANamesSyncFromTheParty() {
        Pokemon rhyhorn = Pokemon.of("rhyhorn", 22);
        // The held item's name is literal text, and the summary shows it after an @.
        rhyhorn.setHeldItem(new class_1799(class_2561.method_43470("Leftovers"), 1));
        ServerPlayer player = host.join("Saver", List.of(rhyhorn, Pokemon.of("charmander", 12)), List.of());
        // a gap in the party: the summary keeps each Pokémon's slot number
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        // Moves Charmander from slot 1 to slot 3 (0-based) and leaves slot 1 empty, so the summary
        // line reads "4. Charmander".
        party.set(3, party.get(1));
        party.set(1, null);

        // The padded name is trimmed to "Rock Team", and index 1 is shown as preset 2.
        save(1, "  Rock Team  ");

        assertEquals("Saved your party to preset 2.", lastMessage(player));
        // Presets that were never saved keep their default names "Team 1", "Team 3" and so on.
        assertEquals(List.of("Team 1", "Rock Team", "Team 3", "Team 4", "Team 5", "Team 6"),
                PartyPresetClientState.getPresetNames(6));
        List<String> summaries = PartyPresetClientState.getPresetSummaries(6);
        assertEquals("1. Rhyhorn Lv.22 @Leftovers\n4. Charmander Lv.12", summaries.get(1));
        assertEquals("Empty preset", summaries.get(0));
    }

    @Test
    void loadPutsThePresetBackInItsSlotsAndTheOldPartyInThePc() {
        Pokemon rhyhorn = Pokemon.of("rhyhorn", 22);
        Pokemon charmander = Pokemon.of("charmander", 12);
        Pokemon eevee = Pokemon.of("eevee", 10);
        ServerPlayer player = host.join("Loader", List.of(rhyhorn), List.of(eevee));
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        PCStore pc = Cobblemon.INSTANCE.getStorage().getPC(player);
        // With Charmander in slot 2, the saved layout is Rhyhorn, empty, Charmander.
        party.set(2, charmander);
        save(0, "Main");
        // the player changes team: charmander leads, eevee comes out of the PC, rhyhorn goes in
        party.set(2, null);
        pc.remove(eevee);
        pc.add(rhyhorn);
        party.set(0, charmander);
        party.set(1, eevee);

        load(0);

        assertEquals("Loaded preset 1.", lastMessage(player));
        // Loading restores the exact slot layout, gap included, and takes Rhyhorn back out of the
        // PC.
        assertEquals(slots(rhyhorn, null, charmander), party.toList());
        // Eevee was in the party but not in the preset, so it goes into the PC.
        assertEquals(List.of(eevee), pc.toList());
    }

    @Test
    void loadIsRefusedWithItsMessageAndNothingMoves() {
        Pokemon ampharos = Pokemon.of("ampharos", 30);
        ServerPlayer player = host.join("Refused", List.of(Pokemon.of("rhyhorn", 22), Pokemon.of("charmander", 12), ampharos), List.of());
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        List<Pokemon> before = party.toList();
        save(0, "Full");

        // Index 3 was never saved, so the reply names it preset 4 and the party stays as it was.
        load(3);
        assertEquals("Preset 4 is empty.", lastMessage(player));
        assertEquals(before, party.toList());

        // a 1-box PC with one free slot: the party of three needs two more
        PCStore pc = new PCStore(player.method_5667(), 1);
        // The box holds 30 slots, so adding 29 Pokémon leaves one free.
        for (int i = 0; i < 29; i++) pc.add(Pokemon.of("eevee", 5));
        Cobblemon.INSTANCE.getStorage().setPC(player.method_5667(), pc);
        load(0);
        // The check counts every current party member as needing a PC slot: three members against
        // one free slot means 3 - 1 = 2 more. This holds even though the preset holds those same
        // three.
        assertEquals("Could not load the preset: your PC needs 2 more free slot(s).", lastMessage(player));
        assertEquals(before, party.toList());
        // The refused load leaves the PC at its 29 Pokémon.
        assertEquals(29, pc.toList().size());

        party.remove(ampharos); // released
        // A fresh PC with room means only the missing-Pokémon check can refuse this load.
        Cobblemon.INSTANCE.getStorage().setPC(player.method_5667(), new PCStore(player.method_5667()));
        load(0);
        // Ampharos was saved in 0-based slot 2, which the message reports as slot 3.
        assertEquals("Could not load the preset: the Pokemon saved in slot(s) 3 are no longer in your party or PC.",
                lastMessage(player));
        // The first two slots are unchanged and the PC is still empty, so nothing moved on
        // refusal.
        assertEquals(before.subList(0, 2), party.toList().subList(0, 2));
        assertEquals(List.of(), Cobblemon.INSTANCE.getStorage().getPC(player).toList());
    }

    @Test
    void namesAreSyncedOnJoin() {
        host.join("Returner", List.of(Pokemon.of("eevee", 10)), List.of());
        save(4, "Eevee Squad");
        // Wiping the client state means the data checked below can only come from the sync sent on
        // rejoin.
        PartyPresetClientState.applySyncedPresetData(List.of(), List.of(), 6);
        Wire.log.clear();

        host.join("Returner", List.of(), List.of());

        // Rejoining sends a names_sync to the client. The log's toString becomes the failure
        // message.
        assertTrue(Wire.log.stream().anyMatch(line -> line.startsWith("S2C cobblemon_party_extras:party_preset_names_sync")), Wire.log::toString);
        assertEquals("Eevee Squad", PartyPresetClientState.getPresetNames(6).get(4));
        assertEquals("1. Eevee Lv.10", PartyPresetClientState.getPresetSummaries(6).get(4));
    }

    @Test
    void presetsAreWrittenAtOnceAndSurviveAReload() {
        ServerPlayer player = host.join("Keeper", List.of(Pokemon.of("ampharos", 30)), List.of());
        save(2, "Kept"); // the save request writes the world's saved data at once

        // A second server built on the same world data reads the presets back from the saved data.
        MinecraftServer reloaded = new MinecraftServer(host.worldData);
        ServerPlayer again = new ServerPlayer(reloaded, player.method_5667(), "Keeper");
        // The packet is built directly rather than sent over the wire, so this reads only what was
        // saved.
        PartyPresetNamesSyncPacket sync = PartyPresetServerHandler.createNamesSyncPacket(again);

        assertEquals("Kept", sync.presetNames().get(2));
        assertEquals("1. Ampharos Lv.30", sync.presetSummaries().get(2));
        // Presets that were never saved still report "Empty preset" after the reload.
        assertEquals("Empty preset", sync.presetSummaries().get(0));
    }
}
