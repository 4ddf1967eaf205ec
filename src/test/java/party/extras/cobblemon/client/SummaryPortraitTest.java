/*
 * Checks what the summary screen draws beside the portrait. A base stats panel appears when the
 * mouse is over the portrait in the DEFAULT stats mode. A mega icon appears for species with a
 * mega form, unless showMegaIcon is off. Each test opens a summary for its own player name through
 * TestHost.openSummary, renders a frame with host.frame at a mouse position, and filters the
 * recorded draw calls by texture path. Tests that change PartyExtrasConfig restore the default in
 * a finally block, because the config and the host are shared by every test in the class.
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

/** The base stats panel beside the portrait and the mega icon that the summary mixin draws. */
class SummaryPortraitTest {
    private static final String PANEL = "cobblemon_party_extras:textures/gui/basestatspanel.png";
    private static final String MEGA = "cobblemon_party_extras:textures/gui/mega_icon.png";
    private static Host host;

    @BeforeAll
    static void start() throws Exception {
        // One host is started for the whole class, so each test opens its own summary instead of
        // relying on a screen left by another test.
        host = TestHost.start("fabric");
    }

    private static void open(String player, Pokemon pokemon) {
        TestHost.openSummary(host, player, pokemon);
    }

    /**
     * Keeps only the draw calls whose texture equals the given path. The constant sits on the left
     * of equals, so draws whose texture() is null are skipped without a NullPointerException.
     */
    private static List<class_332.Drawn> textures(class_332 frame, String texture) {
        return frame.drawn.stream().filter(d -> texture.equals(d.texture())).toList();
    }

    @Test
    void hoveringThePortraitShowsTheBaseStatsPanel() {
        open("PanelDefault", Pokemon.of("rhyhorn", 22));
        // The mouse at (200,150) rests on the portrait, which the panel needs in order to be
        // drawn.
        class_332 frame = host.frame(200, 150);
        List<class_332.Drawn> panel = textures(frame, PANEL);
        assertEquals(1, panel.size(), frame.toString());
        // Left of the summary (x 154), overlapping it by 2 px, 24 px below its top (y 99).
        assertEquals(List.of(101, 123, 55, 84), List.of(panel.get(0).x(), panel.get(0).y(), panel.get(0).w(), panel.get(0).h()));
        List<String> texts = TestHost.texts(frame);
        // Takes the seven entries that start at the heading, so texts drawn elsewhere on the
        // summary cannot shift the check. The values are Rhyhorn's base stats, in the order HP,
        // ATK, DEF, SP.ATK, SP.DEF, SPEED.
        assertEquals(List.of("BASE STATS", "HP 80", "ATK 85", "DEF 95", "SP.ATK 30", "SP.DEF 30", "SPEED 25"),
                texts.subList(texts.indexOf("BASE STATS"), texts.indexOf("BASE STATS") + 7));
        // Bars are coloured by value: 95 is high (green), 25 low (red).
        assertTrue(frame.drawn.stream().anyMatch(d -> d.kind().equals("fill") && d.color() == 0xFF59C96D));
        assertTrue(frame.drawn.stream().anyMatch(d -> d.kind().equals("fill") && d.color() == 0xFFD94E4E));

        // Rendering again with the mouse moved off the portrait draws no panel, which shows the
        // panel depends on hover and not just on the screen being open.
        assertEquals(List.of(), textures(host.frame(300, 150), PANEL), "mouse away from the portrait");
    }

    @Test
    void noPanelOutsideTheDefaultStatsMode() {
        // The mode is set before the summary opens, so the first rendered frame already reads
        // ALTERNATE.
        PartyExtrasConfig.get().statsDisplayMode = PartyExtrasConfig.StatsDisplayMode.ALTERNATE;
        try {
            open("PanelAlternate", Pokemon.of("rhyhorn", 22));
            class_332 frame = host.frame(200, 150);
            assertEquals(List.of(), textures(frame, PANEL));
            assertFalse(TestHost.texts(frame).contains("BASE STATS"));
        } finally {
            PartyExtrasConfig.get().statsDisplayMode = PartyExtrasConfig.StatsDisplayMode.DEFAULT;
        }
    }

    @Test
    void megaIconForASpeciesWithAMegaForm() {
        open("MegaAmpharos", Pokemon.of("ampharos", 30));
        // The mouse at (0,0) is away from every hover area, so the icon is drawn without any
        // hover.
        List<class_332.Drawn> icon = textures(host.frame(0, 0), MEGA);
        assertEquals(1, icon.size());
        // The 16 px texture drawn 10 px wide at (7,87) from the summary's corner.
        assertEquals(List.of(161, 186, 10, 10), List.of(icon.get(0).x(), icon.get(0).y(), icon.get(0).w(), icon.get(0).h()));

        // Opening again under a new player name replaces the summary with a species that has no
        // mega form.
        open("MegaRhyhorn", Pokemon.of("rhyhorn", 22));
        assertEquals(List.of(), textures(host.frame(0, 0), MEGA), "rhyhorn has no mega form");
    }

    @Test
    void noMegaIconWhenTurnedOff() {
        PartyExtrasConfig.get().showMegaIcon = false;
        try {
            open("MegaOff", Pokemon.of("ampharos", 30));
            assertEquals(List.of(), textures(host.frame(0, 0), MEGA));
        } finally {
            PartyExtrasConfig.get().showMegaIcon = true;
        }
    }
}
