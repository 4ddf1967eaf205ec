package party.extras.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2561;
import net.minecraft.class_408;
import net.minecraft.class_437;
import party.extras.TestHost;
import party.extras.config.PartyExtrasConfig;
import standin.Host;

/** Type icons beside the party overlay, drawn by the HUD callback the Fabric client registered. */
class PartyTypeIconRendererTest {
    private static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start("fabric");
        // Slot 1 holds Rhyhorn with two types; slot 2 holds Charmander with one.
        host.join("Hud", List.of(Pokemon.of("rhyhorn", 22), Pokemon.of("charmander", 12)), List.of());
    }

    /** Each type icon the HUD drew: "x,y u,v". */
    private static List<String> icons() {
        return host.frame(0, 0).drawn.stream()
                .filter(d -> "cobblemon:textures/gui/types_small.png".equals(d.texture()))
                .map(d -> d.x() + "," + d.y() + " " + d.text().split(" ")[0])
                .toList();
    }

    @Test
    void hudDrawsATypeIconPerTypeBesideEachPartyPokemon() {
        // With no screen open, the HUD draws. The two Rhyhorn icons sit 7 px apart (37 and 44);
        // Charmander's row is 34 px lower (97 + 34 = 131).
        host.client.method_1507(null);
        // slot 1 (selected, shifted 6 px): Rock and Ground side by side; slot 2: Fire alone, centred, 34 px lower
        assertEquals(List.of("37,97 216,0", "44,97 144,0", "38,131 18,0"), icons());
    }

    @Test
    void noIconsWhenTurnedOffOrAScreenOtherThanChatIsOpen() {
        host.client.method_1507(new class_408());
        assertEquals(3, icons().size(), "chat keeps the icons");

        host.client.method_1507(new class_437(class_2561.method_43470("Other")) { });
        assertEquals(List.of(), icons());

        host.client.method_1507(null);
        PartyExtrasConfig.get().showPartyTypeIcons = false;
        // The finally block restores the shared config even if the assertion fails, so later tests
        // still see icons.
        try {
            assertEquals(List.of(), icons());
        } finally {
            PartyExtrasConfig.get().showPartyTypeIcons = true;
        }
    }
}
