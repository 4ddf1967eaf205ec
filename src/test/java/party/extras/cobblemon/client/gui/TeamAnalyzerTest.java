/*
 * Covers the Team Analyzer in two ways. Through the summary, a click on the button below the party
 * opens TeamAnalyzerScreen; scrolling moves its content, and hovering a weakness line lists the
 * members it hits. Directly, TeamAnalyzer.analyze turns a list of Pokémon into a TeamAnalysis,
 * whose counts, key order, roles, coverage and suggestions are checked. The player joins once with
 * Rhyhorn, Charmander and Ampharos; the second test builds its own list and never touches the
 * host.
 */
package party.extras.cobblemon.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static party.extras.TestHost.texts;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_332;
import party.extras.TestHost;
import standin.Host;

/** The summary's Team Analyzer button, the screen it opens, and the analysis rules behind it. */
class TeamAnalyzerTest {
    private static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start("fabric");
        host.join("Analyst", List.of(Pokemon.of("rhyhorn", 22), Pokemon.of("charmander", 12), Pokemon.of("ampharos", 30)), List.of());
    }

    private static int yOf(class_332 frame, String text) {
        // Fails with the searched text as the message, so a missing line is named in the report.
        return frame.drawn.stream().filter(d -> text.equals(d.text())).findFirst().orElseThrow(() -> new AssertionError(text)).y();
    }

    @Test
    void buttonOpensTheAnalyzerForThePartyWhichScrollsShowsWeakMembersAndClosesWithEscape() {
        // Built from the server-side party list, with slot 0 selected.
        Summary summary = new Summary(com.cobblemon.mod.common.Cobblemon.INSTANCE.getStorage().getParty(host.player).toList(), 0);
        host.client.method_1507(summary);
        host.frame(400, 243); // over the "Analyze Team" button below the party
        summary.method_25402(400, 243, 0);
        // assertInstanceOf both checks the new screen's type and returns it cast, for the scroll
        // and key calls below.
        TeamAnalyzerScreen screen = assertInstanceOf(TeamAnalyzerScreen.class, host.client.field_1755);

        class_332 frame = host.frame(0, 0);
        List<String> shown = texts(frame);
        assertTrue(shown.containsAll(List.of("★ Team Analyzer", "◆ Overview", "  Pokemon: 3/6", "◆ Pokemon", "Ampharos",
                "Balanced", "◆ Offensive Coverage", "  Missing: ", "◆ Shared Weaknesses", " (3 weak)", " (2 weak)",
                "◆ Resistances", "  Immune: ", "◆ Suggestions", "• Warning: 3 Pokemon are weak to ")), shown::toString);
        // Positions are read before scrolling so the scrolled ones can be compared by their
        // offset.
        int overviewY = yOf(frame, "◆ Overview");
        int groundY = yOf(frame, " (3 weak)"); // the Ground line

        screen.method_25401(320, 180, 0, -25); // 25 notches down, 12 px each
        // Twenty-five notches of 12 px move everything up 300 px, so the Ground line sits at
        // groundY - 300; the mouse goes 4 px below that to hover it.
        frame = host.frame(200, groundY - 300 + 4);
        assertEquals(overviewY - 300, yOf(frame, "◆ Overview"));
        List<String> hovered = texts(frame);
        int title = hovered.indexOf("Weak to Ground:");
        assertTrue(title >= 0, hovered::toString);
        assertEquals(List.of("  • Rhyhorn", "  • Charmander", "  • Ampharos"), hovered.subList(title + 1, title + 4));

        screen.method_25404(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        // Escape returns to the same summary object that opened the analyzer.
        assertSame(summary, host.client.field_1755);
    }

    @Test
    void sharedWeaknessesAreCountedPerMemberAndWarnedByHowManyShareThem() {
        Pokemon ampharos = Pokemon.of("ampharos", 30);
        ampharos.setForm("Mega"); // Electric/Dragon, bulky and strong: a different role
        // The null entry is an empty slot; it is skipped, so five entries give four Pokémon.
        TeamAnalysis analysis = TeamAnalyzer.analyze(Arrays.asList(
                Pokemon.of("rhyhorn", 22), null, Pokemon.of("charmander", 12), Pokemon.of("vulpix", 15), ampharos));

        assertEquals(4, analysis.pokemonCount);
        // Ground hits all four, water three, rock and ice two; grass only Rhyhorn, so it is not shared.
        assertEquals(Map.of("ground", 4, "water", 3, "rock", 2, "ice", 2), analysis.sharedWeaknesses);
        // Keys are ordered by count, highest first, as ground (4) before water (3) shows.
        assertEquals(List.of("ground", "water"), analysis.sharedWeaknesses.keySet().stream().limit(2).toList());
        assertEquals(List.of("Rhyhorn", "Charmander", "Vulpix", "Ampharos"), analysis.weaknessPokemonNames.get("ground"));
        // Electric is the only type the team has an immunity to, as the list holds that one entry.
        assertEquals(List.of("electric"), List.copyOf(analysis.teamImmunities));
        assertEquals(List.of("Balanced", "Balanced", "Balanced", "Bulky Attacker"),
                analysis.pokemonSummaries.stream().map(p -> p.role).toList());

        // Only damaging moves count: Charmander's Growl and Smokescreen add nothing to Ember and Dragon Breath.
        assertEquals(List.of("steel", "bug", "grass", "ice", "dragon"), List.copyOf(analysis.pokemonSummaries.get(1).superEffectiveAgainst));
        assertEquals(List.of("normal", "fighting", "ground", "psychic", "ghost", "dark", "fairy"), List.copyOf(analysis.missingCoverage));

        List<String> suggestions = analysis.suggestions;
        // The critical line for four sharers comes first, then the warning for three, then the
        // coverage line.
        assertEquals(List.of("Critical: 4 Pokemon are weak to Ground.", "Warning: 3 Pokemon are weak to Water.",
                "Your moves miss many types; add moves of more types."), suggestions.subList(0, 3));
        assertTrue(suggestions.contains("Your party has 4 Pokemon; fill all 6 slots."));
        // Types shared by only two members produce no warning, so warnings begin at three sharers.
        assertFalse(suggestions.stream().anyMatch(s -> s.contains("weak to Rock") || s.contains("weak to Ice")), suggestions::toString);
        assertTrue(suggestions.stream().anyMatch(s -> s.startsWith("Consider a ") && s.endsWith(" Pokemon to cover shared weaknesses.")));
    }
}
