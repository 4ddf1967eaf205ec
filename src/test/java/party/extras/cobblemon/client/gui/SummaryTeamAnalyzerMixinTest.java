/*
 * Drives the preset panel that appears over the summary's party area. Opening the summary asks the
 * server for preset names. Hovering the party shows SAVE, LOAD and the names. Clicking a row
 * selects it and starts a name edit, and the two buttons send save or load requests. Each test
 * builds a new Summary over the client's party, sends input through the summary's own mouse and
 * key methods, and reads the texts of the next rendered frame. Traffic is checked through
 * Wire.log, which is cleared before the step under test; a sent request has its reply in the log
 * only after host.tick. The player joins once with Rhyhorn and Charmander in the party and Eevee
 * in the PC, and the tests change that shared state.
 */
package party.extras.cobblemon.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static party.extras.TestHost.texts;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.pokemon.Pokemon;

import party.extras.TestHost;
import party.extras.network.PartyPresetClientState;
import standin.Host;
import standin.Wire;

/** The preset panel beside the summary's party: shown on hover, rows renamed by typing, SAVE and LOAD. */
class SummaryTeamAnalyzerMixinTest {
    // 640x360 window: the summary sits at (154,99); party area 370..484 x 123..236; panel at (484,133).
    private static final int PARTY_X = 420, PARTY_Y = 220, SAVE_X = 500, LOAD_X = 535, BUTTON_Y = 144;
    private static Host host;
    /**
     * These objects are kept so the load test can move the same instances between party and PC and
     * then compare them with the summary's party.
     */
    private static Pokemon rhyhorn, charmander, eevee;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start("fabric");
        rhyhorn = Pokemon.of("rhyhorn", 22);
        charmander = Pokemon.of("charmander", 12);
        eevee = Pokemon.of("eevee", 10);
        host.join("PresetPanel", List.of(rhyhorn, charmander), List.of(eevee));
    }

    private static Summary openSummary() {
        // Built from the client's view of the party with slot 0 selected; the tick gives the names
        // request sent on open its sync reply.
        Summary summary = new Summary(CobblemonClient.INSTANCE.getStorage().getMyParty().getSlots(), 0);
        host.client.method_1507(summary);
        host.tick();
        return summary;
    }

    private static void clickRow(Summary summary, int slot) {
        // Renders a hovered frame first so the panel is shown, then clicks the row. Rows start at
        // y 161 and are 13 px apart, so slot 1 is at 174 and slot 2 at 187.
        host.frame(PARTY_X, PARTY_Y);
        summary.method_25402(510, 161 + 13 * slot, 0);
    }

    /** The payloads that crossed since the log was cleared, without their sizes. */
    private static List<String> crossed() {
        // Strips the trailing byte count so only direction and payload id are compared; for
        // example, a line ending in " (12 bytes)" loses that suffix.
        return Wire.log.stream().map(line -> line.replaceAll(" \\(\\d+ bytes\\)$", "")).toList();
    }

    private static void type(Summary summary, String text) {
        // Sends each character as its own char event, one after another, as keyboard input would
        // arrive.
        text.chars().forEach(c -> summary.method_25400((char) c, 0));
    }

    @Test
    void panelAppearsOverThePartyWithTheNamesAskedForOnOpen() {
        Wire.log.clear();
        openSummary();
        assertEquals(List.of("C2S cobblemon_party_extras:party_preset_names_request",
                "S2C cobblemon_party_extras:party_preset_names_sync"), crossed());

        // The mouse at (10,10) is far from the party, so the panel must be hidden.
        assertFalse(texts(host.frame(10, 10)).contains("SAVE"));
        List<String> shown = texts(host.frame(PARTY_X, PARTY_Y));
        assertTrue(shown.containsAll(List.of("SAVE", "LOAD")), shown::toString);
        assertTrue(shown.containsAll(PartyPresetClientState.getPresetNames(6)), shown::toString); // "Team 1".."Team 6" unless renamed
    }

    @Test
    void rowIsRenamedByTypingAndSavedUnderItsNewName() {
        Summary summary = openSummary();
        // A blanked name goes back to the slot's default when the edit ends; Escape ends it and keeps the screen.
        clickRow(summary, 1);
        // Row 1 is the second slot, whose default name, Team 2, returns once the blanked edit
        // ends.
        summary.method_25404(GLFW.GLFW_KEY_DELETE, 0, 0);
        assertTrue(texts(host.frame(10, 10)).contains("SAVE"), "the panel stays while a row is edited");
        summary.method_25404(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        // Escape ends only the edit; the current screen is still the same summary object.
        assertSame(summary, host.client.field_1755);
        assertFalse(texts(host.frame(10, 10)).contains("SAVE"));
        assertTrue(texts(host.frame(PARTY_X, PARTY_Y)).contains("Team 2"));

        // Typing stops where the field is full (57 px: nine 6-px characters); Backspace removes one.
        clickRow(summary, 1);
        summary.method_25404(GLFW.GLFW_KEY_DELETE, 0, 0);
        // "Rock Team!" has ten characters but only nine fit, so the "!" is dropped.
        type(summary, "Rock Team!");
        assertTrue(texts(host.frame(PARTY_X, PARTY_Y)).contains("Rock Team"));
        summary.method_25404(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        assertTrue(texts(host.frame(PARTY_X, PARTY_Y)).contains("Rock Tea"));
        type(summary, "m");
        // Enter commits the typed name to PartyPresetClientState before any save is sent.
        summary.method_25404(GLFW.GLFW_KEY_ENTER, 0, 0);
        assertEquals("Rock Team", PartyPresetClientState.getPresetNames(6).get(1));

        Wire.log.clear();
        host.frame(SAVE_X, BUTTON_Y);
        // Hovering the button first, then clicking it, sends a save request for the selected row.
        // The tick lets the server answer it with a names sync.
        summary.method_25402(SAVE_X, BUTTON_Y, 0);
        host.tick();
        assertEquals(List.of("C2S cobblemon_party_extras:party_preset_save_request",
                "S2C cobblemon_party_extras:party_preset_names_sync"), crossed());
        assertFalse(host.client.method_1483().played.isEmpty(), "a click sound");

        // Hovering row 1 (y 174) shows that slot's saved contents: a title with the new name, one
        // line per member in party order, then a hint.
        List<String> hovered = texts(host.frame(510, 161 + 13));
        int title = hovered.indexOf("Slot 2: Rock Team");
        assertTrue(title >= 0, hovered::toString);
        assertEquals(List.of("1. Rhyhorn Lv.22", "2. Charmander Lv.12", "Click to select this slot for SAVE/LOAD"),
                hovered.subList(title + 1, title + 4));
    }

    @Test
    void loadSwapsThePartyAndTheSummaryFollows() {
        Summary summary = openSummary();
        clickRow(summary, 2);
        // Saves the current party, Rhyhorn then Charmander, into the third slot.
        summary.method_25402(SAVE_X, BUTTON_Y, 0);
        host.tick();
        // The player then puts Eevee in Charmander's place through the PC.
        var party = Cobblemon.INSTANCE.getStorage().getParty(host.player);
        var pc = Cobblemon.INSTANCE.getStorage().getPC(host.player);
        // Swapping members through the server's storage makes the party differ from the saved
        // preset, so the load has something to change back.
        party.remove(charmander);
        pc.remove(eevee);
        party.add(eevee);
        pc.add(charmander);

        // A fresh summary is opened so it shows the party after the swap.
        summary = openSummary();
        assertTrue(texts(host.frame(PARTY_X, PARTY_Y)).contains("Eevee Lv.10"));
        clickRow(summary, 2);
        Wire.log.clear();
        summary.method_25402(LOAD_X, BUTTON_Y, 0);
        assertEquals(List.of("C2S cobblemon_party_extras:party_preset_load_request"), crossed());
        // Many frames render between sending the load and the tick that lets the server answer it;
        // the summary must still pick up the loaded party after them.
        for (int i = 0; i < 121; i++) host.frame(PARTY_X, PARTY_Y); // a high frame rate before the server answers
        host.tick();
        // An extra frame is rendered before the one whose texts are checked.
        host.frame(PARTY_X, PARTY_Y);
        List<String> after = texts(host.frame(PARTY_X, PARTY_Y));
        assertTrue(after.contains("Charmander Lv.12") && !after.contains("Eevee Lv.10"), after::toString);
        // The summary's own party list now holds the two saved members, in the saved order.
        assertEquals(List.of(rhyhorn, charmander), summary.getParty());
        host.tick(); // the summary's rebuild asked for the names again
    }
}
