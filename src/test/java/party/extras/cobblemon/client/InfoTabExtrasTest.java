/*
 * Checks the extras on the info tab by opening the summary on one Pokémon and searching the
 * recorded frame for exact texts. find turns a match into text@x,y#colour, so one string
 * comparison checks the text, its position and its ARGB colour together. Each summary is opened
 * under a different player name, and one host started before all tests serves the whole class.
 */
package party.extras.cobblemon.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import party.extras.TestHost;
import party.extras.config.PartyExtrasConfig;
import standin.Host;

/** What the info tab mixin adds: the hidden-ability badge, happiness and egg groups. */
class InfoTabExtrasTest {
    private static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start("fabric");
    }

    /**
     * Returns the first frame the host records after the summary opens.
     */
    private static class_332 infoTab(String player, Pokemon pokemon) {
        TestHost.openSummary(host, player, pokemon);
        return host.frame(0, 0);
    }

    /** "text@x,y#colour" of the drawn text with this string, or null. */
    private static String find(class_332 frame, String text) {
        // Only the first draw with exactly this text counts, so a text drawn twice reports its
        // first position only.
        return frame.drawn.stream().filter(d -> d.kind().equals("text") && d.text().equals(text))
                .map(d -> String.format("%s@%d,%d#%08X", d.text(), d.x(), d.y(), d.color())).findFirst().orElse(null);
    }

    @Test
    void hiddenAbilityGetsTheHBadgeBesideTheAbilityRow() {
        Pokemon eevee = Pokemon.of("eevee", 10);
        eevee.setAbility("anticipation");
        class_332 frame = infoTab("BadgeHidden", eevee);
        // Setting Anticipation as Eevee's ability must put the badge at this spot, drawn over its
        // own translucent box.
        assertEquals("H@279,192#FFDD88FF", find(frame, "H"));
        assertTrue(frame.drawn.stream().anyMatch(d -> d.kind().equals("fill") && d.color() == 0xC0000000), "badge box");

        assertEquals(null, find(infoTab("BadgeRegular", Pokemon.of("eevee", 10)), "H"), "run away is a regular ability");
    }

    @Test
    void happinessIsColouredByLevel() {
        Pokemon rhyhorn = Pokemon.of("rhyhorn", 22);
        assertEquals("Happiness:@239,236#FFAAAAAA", find(infoTab("Happiness", rhyhorn), "Happiness:"));
        // Each band's edges: green from 220, yellow from 160, orange from 100, red below.
        int[][] bands = {{220, 0xFF55FF55}, {219, 0xFFFFFF55}, {160, 0xFFFFFF55},
                {159, 0xFFFFAA55}, {100, 0xFFFFAA55}, {99, 0xFFFF5555}};
        // The same rhyhorn stays on screen, so each setFriendship shows up in the next frame
        // without reopening the summary; the pairs 220/219, 160/159 and 100/99 test both sides of
        // every band edge.
        for (int[] band : bands) {
            rhyhorn.setFriendship(band[0]);
            String value = band[0] + "/255";
            // The value is drawn at x 278, to the right of the label at 239, on the same row at y
            // 236.
            assertEquals(String.format("%s@278,236#%08X", value, band[1]), find(host.frame(0, 0), value));
        }
    }

    @Test
    void eggGroupsAreListedOnePerLine() {
        class_332 frame = infoTab("EggGroups", Pokemon.of("rhyhorn", 22));
        assertEquals("Egg Group:@239,243#FFAAAAAA", find(frame, "Egg Group:"));
        // Each group gets its own line: Field is drawn at y 249, six pixels below Monster.
        assertEquals("Monster@278,243#FFFFFFFF", find(frame, "Monster"));
        assertEquals("Field@278,249#FFFFFFFF", find(frame, "Field"));
    }

    @Test
    void noHappinessOrEggGroupsWhenTurnedOff() {
        PartyExtrasConfig.get().showEggGroupAndHappiness = false;
        // The finally block turns the switch back on even if the assertion fails, so later tests
        // still find happiness and egg groups.
        try {
            List<String> texts = TestHost.texts(infoTab("EggGroupsOff", Pokemon.of("rhyhorn", 22)));
            // Using the drawn texts as the message shows everything the frame drew when a label
            // wrongly appears.
            assertFalse(texts.contains("Happiness:") || texts.contains("Egg Group:") || texts.contains("Monster"), texts.toString());
        } finally {
            PartyExtrasConfig.get().showEggGroupAndHappiness = true;
        }
    }
}
