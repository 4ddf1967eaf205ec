/*
 * Checks the row of weakness icons drawn under the summary portrait. The x4 weaknesses come first
 * and then the x2 ones, until the row runs out of room, and nothing is drawn when
 * showWeaknessIcons is off. Each test opens a summary for one Pokémon and renders a frame. It then
 * compares the small type textures drawn at y 248 with the positions and sprite regions that icon
 * computes. The labels x4: and x2: are drawn as texts, separately from the icons.
 */
package party.extras.cobblemon.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import party.extras.TestHost;
import party.extras.config.PartyExtrasConfig;
import standin.Host;

/** The weakness row the mixin draws under the portrait of the summary screen. */
class SummaryWeaknessIconsTest {
    private static final String SMALL_TYPES = "cobblemon:textures/gui/types_small.png";
    private static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start("fabric");
    }

    private static class_332 summaryFrame(String player, Pokemon pokemon) {
        TestHost.openSummary(host, player, pokemon);
        return host.frame(0, 0);
    }

    /** The type icons of the row (weakness textures at the row's y), in drawing order. */
    private static List<String> rowIcons(class_332 frame) {
        // Each draw becomes "x:region", since text() of a texture draw holds its sprite region.
        // This checks placement, drawing order and which type was drawn, all at once.
        return frame.drawn.stream()
                .filter(d -> d.kind().equals("texture") && SMALL_TYPES.equals(d.texture()) && d.y() == 248)
                .map(d -> d.x() + ":" + d.text()).toList();
    }

    private static String icon(int x, ElementalType type) {
        // Each type's sprite is an 18 px cell in a sheet 324 px wide and 18 px tall, chosen by the
        // type's texture x multiplier; a multiplier of 3, for example, gives u 54.
        return x + ":" + (18 * type.getTextureXMultiplier()) + ",0 18x18/324x18";
    }

    @Test
    void dualTypeShowsTheX4RowThenTheX2RowUntilTheRowIsFull() {
        class_332 frame = summaryFrame("WeakRhyhorn", Pokemon.of("rhyhorn", 22));
        List<String> texts = TestHost.texts(frame);
        assertTrue(texts.contains("§4x4:") && texts.contains("§cx2:"), texts.toString());
        ElementalTypes t = ElementalTypes.INSTANCE;
        // Water and grass hit Rock/Ground x4; of the x2 types (ice, fighting, ground, steel) only ice fits.
        assertEquals(List.of(icon(179, t.getWATER()), icon(189, t.getGRASS()), icon(220, t.getICE())), rowIcons(frame));
    }

    @Test
    void singleTypeShowsOnlyTheX2Row() {
        class_332 frame = summaryFrame("WeakCharmander", Pokemon.of("charmander", 12));
        List<String> texts = TestHost.texts(frame);
        assertTrue(texts.contains("§cx2:") && !texts.contains("§4x4:"), texts.toString());
        ElementalTypes t = ElementalTypes.INSTANCE;
        // With no x4 group, the x2 icons start at 179 and are spaced 10 px apart.
        assertEquals(List.of(icon(179, t.getWATER()), icon(189, t.getGROUND()), icon(199, t.getROCK())), rowIcons(frame));
    }

    @Test
    void nothingWhenWeaknessIconsAreOff() {
        PartyExtrasConfig.get().showWeaknessIcons = false;
        try {
            class_332 frame = summaryFrame("WeakOff", Pokemon.of("rhyhorn", 22));
            List<String> texts = TestHost.texts(frame);
            assertTrue(!texts.contains("§4x4:") && !texts.contains("§cx2:"), texts.toString());
            assertEquals(List.of(), rowIcons(frame));
        } finally {
            PartyExtrasConfig.get().showWeaknessIcons = true;
        }
    }
}
