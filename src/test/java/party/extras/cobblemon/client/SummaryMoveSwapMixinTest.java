/*
 * Drives the Moves tab's swap list in Cobblemon's summary with simulated clicks and wheel scrolls
 * on a shared host, then checks the rows, textures, fills and colours it draws. openSwap opens the
 * summary, clicks through to the swap list and asserts it is showing. rows scrolls through the
 * whole list, since only about three rows fit at once, and rebuilds it row by row from the drawn
 * text. Config switches and the randomizer client are global, so restore resets both after each
 * test. The rhyhorn that joins in start is the one the randomizer test maps moves for, using its
 * UUID.
 */
package party.extras.cobblemon.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.pokemon.Pokemon;

import cobblemon.randomizer.client.RandomizerClient;
import net.minecraft.class_332;
import party.extras.TestHost;
import party.extras.config.PartyExtrasConfig;
import standin.Host;

/** The Moves tab's swap list: grouped, restyled, future moves locked, the config switches and a randomizer run. */
class SummaryMoveSwapMixinTest {
    // The swap list sits at (373,123), 112 px tall; rows are 34 px, the first one's top at y 127.
    private static final int LIST_X = 400, FIRST_ROW = 127, ROW = 34;
    /**
     * Forget and the two relearnable moves come first, then the level-up group with unlock levels,
     * then the egg, TM and tutor groups under their headers; indices 10 to 13 are the egg group,
     * which later tests cut out.
     */
    private static final List<String> FULL = List.of("Forget", "Tackle", "Tail Whip",
            "Level-Up Moves", "Stomp Lv. 25", "Drill Run Lv. 30", "Take Down Lv. 35", "Stone Edge Lv. 40", "Earthquake Lv. 45", "Megahorn Lv. 50",
            "Egg Moves", "Crunch", "Fire Fang", "Ice Fang",
            "TM Moves", "Swords Dance", "Rock Slide",
            "Tutor Moves", "Thunder Punch", "Iron Tail");
    private static Host host;
    private static Pokemon rhyhorn;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start("fabric");
        // The randomizer test needs this exact object, because its move mappings are keyed by this
        // Pokémon's UUID.
        rhyhorn = Pokemon.of("rhyhorn", 22); // knows Horn Attack, Fury Attack, Bulldoze, Rock Blast
        host.join("Swapper", List.of(rhyhorn, Pokemon.of("charmander", 12)), List.of());
    }

    @AfterEach
    void restore() {
        PartyExtrasConfig config = PartyExtrasConfig.get();
        config.showLevelUpMoves = config.showEggMoves = config.showTMMoves = true;
        // Clearing the randomizer state keeps a run started by one test from changing moves and
        // types in the next.
        RandomizerClient.reset();
    }

    /** Opens the summary, then the Moves tab, then clicks the first move to replace it. */
    private static Summary openSwap(Pokemon pokemon) {
        Summary summary = new Summary(List.of(pokemon), 0);
        host.client.method_1507(summary);
        summary.method_25402(300, 105, 0);
        // The side-screen assertion below checks that these two clicks, at fixed points, really
        // opened the swap list before any caller goes on.
        summary.method_25402(250, 120, 0);
        assertEquals(Summary.SIDE_MOVE_SWAP, summary.getSideScreenIndex());
        return summary;
    }

    /** Each row's first text (plus its level label), read by wheeling down through the whole list. */
    private static List<String> rows(Summary summary) {
        TreeMap<Integer, String> rows = new TreeMap<>();
        // Each step reads the current scroll, records the frame, then scrolls three rows further,
        // so seven frames, starting from the top, can reach the rows at the list's end.
        for (int step = 0; step < 7; step++) {
            int scroll = (int) summary.getMoveSwapScreen().method_25341();
            for (class_332.Drawn d : host.frame(0, 0).drawn) {
                // Only text inside the list's bounds counts: x 360 to 482, and the 112 px from y
                // 123.
                if (d.kind().equals("text") && d.x() >= 360 && d.x() < 482 && d.y() >= 123 && d.y() < 235) {
                    // Adding the scroll turns a screen y into a list row: text at y 161 with
                    // scroll 0 gives (161 − 127) / 34 = 1, the Tackle row; after one step of 102
                    // px, text at y 127 is row 3.
                    int row = (d.y() - FIRST_ROW + scroll) / ROW;
                    // The first text seen for a row is kept; one later "Lv. " text is appended to
                    // it, giving "Stomp Lv. 25", and any other text, such as power or PP, is
                    // dropped.
                    rows.merge(row, d.text(), (a, b) -> b.startsWith("Lv. ") && !a.contains("Lv.") ? a + " " + b : a);
                }
            }
            summary.method_25401(LIST_X, 180, 0, -6); // six notches of half a row
        }
        return new ArrayList<>(rows.values());
    }

    /** The first draw of this kind and text (or fill colour) whose top lies in [y0, y1). */
    private static class_332.Drawn find(class_332 frame, String kind, Object textOrColor, int y0, int y1) {
        // Leaving out shadow draws makes the text found carry its own colour, not that of the
        // shadow drawn at about the same place.
        return frame.drawn.stream().filter(d -> d.kind().equals(kind) && d.y() >= y0 && d.y() < y1
                        && d.color() != 0xDC262A34 // the tiles' text shadow
                        && (textOrColor instanceof Integer c ? d.color() == c : textOrColor.equals(d.text())))
                .findFirst().orElseThrow(() -> new AssertionError(kind + " " + textOrColor + " at " + y0 + " in " + frame.drawn));
    }

    @Test
    void listsForgetAndRelearnableMovesThenFutureEggTmAndTutorGroups() {
        assertEquals(FULL, rows(openSwap(Pokemon.of("rhyhorn", 22))));
    }

    @Test
    void tilesShowTypeBadgePowerCategoryAndPp() {
        Summary summary = openSwap(Pokemon.of("rhyhorn", 22));
        int tackle = FIRST_ROW + ROW, tailWhip = tackle + ROW;
        class_332 top = host.frame(0, 0);
        // A texture draw's text gives u,v, the drawn size and the sheet size; Normal's badge sits
        // at u 0 of a 648 px wide sheet of 36 px cells.
        find(top, "texture", "0,0 36x36/648x36", tackle, tailWhip);          // Normal type badge
        assertEquals(0xFFFFFFFF, find(top, "text", "40", tackle, tailWhip).color());
        find(top, "texture", "0,0 24x16/24x48", tackle, tailWhip);           // physical
        find(top, "text", "PP: 35", tackle, tailWhip);
        find(top, "text", "--", tailWhip, tailWhip + ROW);
        find(top, "texture", "0,32 24x16/24x48", tailWhip, tailWhip + ROW);  // status

        // Twelve half-row notches scroll six rows, so row 6 sits at FIRST_ROW and row 7 just below
        // it.
        summary.method_25401(LIST_X, 180, 0, -12); // Take Down (row 6) at the top, then Stone Edge
        class_332 frame = host.frame(0, 0);
        int takeDown = FIRST_ROW, stoneEdge = FIRST_ROW + ROW;
        assertEquals(0xFFFFFFFF, find(frame, "text", "90", takeDown, stoneEdge).color());
        // The badge's u is the type's texture multiplier times the 36 px cell width.
        int rockU = ElementalTypes.INSTANCE.getROCK().getTextureXMultiplier() * 36;
        find(frame, "texture", rockU + ",0 36x36/648x36", stoneEdge, stoneEdge + ROW);
        assertEquals(0xFF7DFF7D, find(frame, "text", "100", stoneEdge, stoneEdge + ROW).color(), "same-type bonus");
        find(frame, "text", "PP: 5", stoneEdge, stoneEdge + ROW);
    }

    @Test
    void futureMovesAreDarkenedAndLockedWhileRelearnableOnesAreLearnt() {
        Pokemon pokemon = Pokemon.of("rhyhorn", 22);
        Summary summary = openSwap(pokemon);
        summary.method_25401(LIST_X, 180, 0, -6); // Level-Up Moves header (row 3) at the top, Stomp below
        int header = FIRST_ROW, stomp = FIRST_ROW + ROW;
        class_332 frame = host.frame(0, 0);
        // A translucent black fill over Stomp's row marks it as a move not yet reachable at level
        // 22.
        find(frame, "fill", 0x90000000, stomp, stomp + ROW);
        find(frame, "text", "Lv. 25", stomp, stomp + ROW);

        // Neither clicking the locked Stomp row nor the header may change the move set or close
        // the list, which the next two assertions check.
        summary.method_25402(LIST_X, stomp + 10, 0);
        summary.method_25402(LIST_X, header + 5, 0);
        assertEquals(Summary.SIDE_MOVE_SWAP, summary.getSideScreenIndex());
        assertEquals("hornattack", pokemon.getMoveSet().get(0).getName());

        // Scrolling by a positive amount goes back to the top, where Tackle is the second row.
        summary.method_25401(LIST_X, 180, 0, 100);
        summary.method_25402(LIST_X, FIRST_ROW + ROW + 10, 0); // Tackle
        // Choosing a relearnable move puts it in slot 0 and sends the side screen back to the
        // party.
        assertEquals(Summary.SIDE_PARTY, summary.getSideScreenIndex());
        assertEquals("tackle", pokemon.getMoveSet().get(0).getName());
    }

    @Test
    void eachGroupFollowsItsConfigSwitch() {
        PartyExtrasConfig config = PartyExtrasConfig.get();
        config.showLevelUpMoves = false;
        // Earthquake, no longer listed as a level-up move, now shows among the TM moves.
        assertEquals(List.of("Forget", "Tackle", "Tail Whip", "Egg Moves", "Crunch", "Fire Fang", "Ice Fang",
                "TM Moves", "Earthquake", "Swords Dance", "Rock Slide", "Tutor Moves", "Thunder Punch", "Iron Tail"),
                rows(openSwap(Pokemon.of("rhyhorn", 22))));
        config.showLevelUpMoves = true;
        config.showEggMoves = false;
        List<String> withoutEgg = new ArrayList<>(FULL);
        // Removes index 10 up to 14, which is the Egg Moves header and its three moves.
        withoutEgg.subList(10, 14).clear();
        assertEquals(withoutEgg, rows(openSwap(Pokemon.of("rhyhorn", 22))));
        config.showEggMoves = true;
        config.showTMMoves = false; // tutor moves go with it
        // The first 14 entries end at Ice Fang, so both the TM and the Tutor groups are expected
        // to be gone.
        assertEquals(FULL.subList(0, 14), rows(openSwap(Pokemon.of("rhyhorn", 22))));
    }

    @Test
    void randomizerRunReplacesListedMovesAndHudTypes() {
        String uuid = rhyhorn.getUuid().toString();
        RandomizerClient.startRun(true, true);
        // Mappings are keyed by the shared rhyhorn's UUID, which is why openSwap is given that
        // object and not a new one.
        RandomizerClient.mapMove(uuid, "stomp", "thunderbolt");
        RandomizerClient.mapMove(uuid, "crunch", "moonblast");
        RandomizerClient.setSpeciesTypes("rhyhorn", "water");

        List<String> rows = rows(openSwap(rhyhorn));
        // Row 4 was Stomp; it now shows the mapped move, still at Stomp's level.
        assertEquals("Thunderbolt Lv. 25", rows.get(4));
        assertEquals(List.of("Egg Moves", "Moonblast", "Fire Fang", "Ice Fang"), rows.subList(10, 14));

        host.client.method_1507(null);
        List<String> hudIcons = host.frame(0, 0).drawn.stream()
                .filter(d -> "cobblemon:textures/gui/types_small.png".equals(d.texture())).map(class_332.Drawn::text).toList();
        // HUD icons use 18 px cells, so u is the multiplier times 18; Water alone replaces Rock
        // and Ground for rhyhorn, while charmander keeps Fire.
        int waterU = ElementalTypes.INSTANCE.getWATER().getTextureXMultiplier() * 18;
        int fireU = ElementalTypes.INSTANCE.getFIRE().getTextureXMultiplier() * 18;
        assertEquals(List.of(waterU + ",0 18x18/324x18", fireU + ",0 18x18/324x18"), hudIcons);
    }
}
