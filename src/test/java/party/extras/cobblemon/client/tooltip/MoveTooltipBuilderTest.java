/*
 * Checks move tooltips on the summary's Moves tab. Hovering one of the Pokémon's moves shows its
 * type, category, power, accuracy, PP and contact lines. Clicking a move opens a swap list, and
 * hovering an entry there shows that move's tooltip, drawn after the whole list. movesTab opens a
 * summary on the given Rhyhorn and clicks the Moves tab. Each test then reads the texts of frames
 * rendered at chosen mouse positions.
 */
package party.extras.cobblemon.client.tooltip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static party.extras.TestHost.texts;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_332;
import party.extras.TestHost;
import standin.Host;

/** Move tooltips: a hovered move on the Moves tab, and a hovered entry of the move swap list. */
class MoveTooltipBuilderTest {
    private static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start("fabric");
        host.join("Tooltips", List.of(Pokemon.of("rhyhorn", 22)), List.of());
    }

    /** The summary of a Rhyhorn (Horn Attack, Fury Attack, Bulldoze, Rock Blast), on its Moves tab. */
    private static Summary movesTab(Pokemon rhyhorn) {
        Summary summary = new Summary(List.of(rhyhorn), 0);
        host.client.method_1507(summary);
        // Clicking at (300,105) switches to the Moves tab before any frame is read.
        summary.method_25402(300, 105, 0);
        return summary;
    }

    private static void assertInOrder(List<String> shown, String... expected) {
        int at = shown.lastIndexOf(expected[0]); // a tile may show the same name first
        // Fails and prints the whole list when the first line is missing or too few lines follow
        // it.
        assertTrue(at >= 0 && at + expected.length <= shown.size(), () -> expected[0] + " in " + shown);
        assertEquals(List.of(expected), shown.subList(at, at + expected.length));
    }

    @Test
    void hoveredMoveOnTheMovesTabShowsItsTooltip() {
        Pokemon rhyhorn = Pokemon.of("rhyhorn", 22);
        // The first move's PP is lowered to 3, so the tooltip shows current over maximum as 3/25.
        rhyhorn.getMoveSet().get(0).setCurrentPp(3);
        movesTab(rhyhorn);
        // No tooltip appears while the mouse is away from the moves.
        assertFalse(texts(host.frame(10, 10)).contains("Power"));

        List<String> hornAttack = texts(host.frame(250, 120));
        assertInOrder(hornAttack, "Horn Attack", "Normal", " | ", "Physical",
                "⚔", "Power", "65", "◎", "Accuracy", "100%", "⚡", "PP", "3/25");
        assertTrue(hornAttack.contains("✋ Makes contact"), hornAttack::toString);
        // Horn Attack has no effect chance, so its tooltip has no Effect line.
        assertFalse(hornAttack.contains("Effect"));

        // From y 120 for the first slot, the third slot is 56 px lower, which is 28 px per slot.
        List<String> bulldoze = texts(host.frame(250, 176)); // third slot
        assertInOrder(bulldoze, "Bulldoze", "Ground", " | ", "Physical", "⚔", "Power", "60");
        assertInOrder(bulldoze, "✴", "Effect", "100%");
        assertTrue(bulldoze.contains("✋ No contact"), bulldoze::toString);
    }

    @Test
    void hoveredSwapEntryTooltipIsDrawnAfterTheWholeList() {
        Summary summary = movesTab(Pokemon.of("rhyhorn", 22));
        summary.method_25402(250, 120, 0); // replace Horn Attack: Forget, Tackle, Tail Whip, ...
        // 127 + 34 + 10 = 171 puts the mouse on the Tackle entry of the swap list.
        int tackleY = 127 + 34 + 10;

        class_332 left = host.frame(380, tackleY);
        List<String> shown = texts(left);
        assertInOrder(shown, "Tackle", "Normal", " | ", "Physical", "⚔", "Power", "40");
        assertInOrder(shown, "⚡", "PP", "35/35");
        // Exactly one contact line shows that only the hovered entry gets a tooltip.
        assertEquals(1, Collections.frequency(shown, "✋ Makes contact"));
        List<class_332.Drawn> drawn = left.drawn;
        // The last "disable" text marks where the list's drawing ends; the tooltip's contact line
        // must come after it in draw order so it is drawn over the list.
        int listEnd = drawn.lastIndexOf(drawn.stream().filter(d -> "disable".equals(d.text())).reduce((a, b) -> b).orElseThrow());
        int tooltip = drawn.indexOf(drawn.stream().filter(d -> "✋ Makes contact".equals(d.text())).findFirst().orElseThrow());
        assertTrue(tooltip > listEnd, "drawn on top, after the list");
        // The last "Tackle" draw is the tooltip title, because the entry's own label is drawn
        // earlier.
        int titleX = drawn.stream().filter(d -> "Tackle".equals(d.text())).reduce((a, b) -> b).orElseThrow().x();
        assertTrue(titleX < 380, "from the left half of the entry it opens to the left");

        assertFalse(texts(host.frame(10, 10)).contains("✋ Makes contact"), "forgotten once the entry is left");
    }
}
