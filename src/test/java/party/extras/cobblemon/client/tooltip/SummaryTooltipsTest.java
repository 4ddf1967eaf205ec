/*
 * Checks the hover tooltips of the summary's info rows and type icons: dex, ability, nature, the
 * type row, and each type icon. hoverFrame opens a summary for one Pokémon under a new player name
 * and renders one frame with the mouse at the given point. The tests look for exact tooltip lines,
 * leading spaces and symbols included, and some check the tooltip's border colour through its
 * gradient draws. The ALTERNATE stats mode adds base stats, IVs and Hidden Power to the dex
 * tooltip, so that test restores DEFAULT in a finally block.
 */
package party.extras.cobblemon.client.tooltip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import party.extras.TestHost;
import party.extras.config.PartyExtrasConfig;
import standin.Host;

/**
 * The tooltips the summary mixin shows while the mouse rests on an info row or a type icon. The
 * summary sits at (154,99); its rows are 15 px tall from x 239: dex at y 126, type 141, nature 171,
 * ability 186. The type icons are at (184,222) and (204,222).
 */
class SummaryTooltipsTest {
    private static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start("fabric");
    }

    /** Opens the summary on this Pokémon and returns the texts drawn with the mouse at (x, y). */
    private static List<String> hover(String player, Pokemon pokemon, int x, int y) {
        // For tests that need only the texts and not the colours of the draws.
        return TestHost.texts(hoverFrame(player, pokemon, x, y));
    }

    private static class_332 hoverFrame(String player, Pokemon pokemon, int x, int y) {
        TestHost.openSummary(host, player, pokemon);
        return host.frame(x, y);
    }

    private static void assertContainsAll(List<String> texts, String... expected) {
        // Checks each line on its own, so a failure names the first missing line and shows
        // everything drawn.
        for (String line : expected) {
            assertTrue(texts.contains(line), "missing \"" + line + "\" in " + texts);
        }
    }

    @Test
    void dexTooltipNamesSpeciesFormAndGeneration() {
        Pokemon vulpix = Pokemon.of("vulpix", 15);
        vulpix.setForm("Alola");
        // (300,130) falls in the dex row, which starts at y 126 and is 15 px tall.
        List<String> texts = hover("DexDefault", vulpix, 300, 130);
        assertContainsAll(texts, "★ #0037 - Vulpix", "  ◇ Alola", "  ☀ Alolan Form", "  ⌘ Generation VII");
        // In DEFAULT mode the dex tooltip has no stats sections.
        assertFalse(texts.contains("  Base Stats:"), "stats belong to the ALTERNATE mode: " + texts);
        assertFalse(texts.contains("  IVs:"), texts.toString());
    }

    @Test
    void dexTooltipInAlternateModeAddsBaseStatsIvsAndHiddenPower() {
        PartyExtrasConfig.get().statsDisplayMode = PartyExtrasConfig.StatsDisplayMode.ALTERNATE;
        try {
            Pokemon ampharos = Pokemon.of("ampharos", 30);
            ampharos.getIvs().set(Stats.HP, 30);
            ampharos.getIvs().set(Stats.ATTACK, 24);
            ampharos.getIvs().set(Stats.DEFENCE, 18);
            ampharos.getIvs().set(Stats.SPECIAL_ATTACK, 10);
            ampharos.getIvs().set(Stats.SPECIAL_DEFENCE, 2);
            // The IVs are chosen so that only Speed is odd; the ★ after Spe 31 marks the only IV
            // at 31.
            ampharos.getIvs().set(Stats.SPEED, 31);
            List<String> texts = hover("DexAlternate", ampharos, 300, 130);
            assertContainsAll(texts, "★ #0181 - Ampharos",
                    "  Base Stats:", "    ❤ HP: 90", "    ⚔ Atk: 75", "    🛡 Def: 85",
                    "    ✨ SpA: 115", "    🌟 SpD: 90", "    ⚡ Spe: 55",
                    "  IVs:", "    ❤ HP: 30", "    ⚔ Atk: 24", "    🛡 Def: 18",
                    "    ✨ SpA: 10", "    🌟 SpD: 2", "    ⚡ Spe: 31 ★",
                    // Only Speed is odd: weight 8 of 63 gives index 8*15/63 = 1, Flying.
                    "    ✦ Hidden Power: Flying");
        } finally {
            PartyExtrasConfig.get().statsDisplayMode = PartyExtrasConfig.StatsDisplayMode.DEFAULT;
        }
    }

    @Test
    void abilityTooltipMarksAHiddenAbilityAndUsesItsBorder() {
        Pokemon eevee = Pokemon.of("eevee", 10);
        eevee.setAbility("anticipation");
        // (300,190) falls in the ability row, which starts at y 186.
        class_332 frame = hoverFrame("AbilityHidden", eevee, 300, 190);
        assertContainsAll(TestHost.texts(frame), "⬢ Anticipation (Hidden)", "Abilities:", "  ○ Run Away",
                "  ○ Adaptability", "Hidden Ability:", "  ► Anticipation");
        assertTrue(frame.drawn.stream().anyMatch(d -> d.kind().equals("gradient") && d.color() == 0xFFDD88FF),
                "pink border for a hidden ability");
    }

    @Test
    void abilityTooltipPointsAtARegularAbility() {
        class_332 frame = hoverFrame("AbilityRegular", Pokemon.of("rhyhorn", 22), 300, 190);
        List<String> texts = TestHost.texts(frame);
        assertContainsAll(texts, "⬢ Lightning Rod", "  ► Lightning Rod", "  ○ Rock Head", "  ○ Reckless");
        assertFalse(texts.stream().anyMatch(t -> t.contains("(Hidden)")), texts.toString());
        assertTrue(frame.drawn.stream().anyMatch(d -> d.kind().equals("gradient") && d.color() == 0xFF55AAFF),
                "blue border for a regular ability");
    }

    @Test
    void natureTooltipShowsTheMintedNaturesRaisedAndLoweredStats() {
        Pokemon rhyhorn = Pokemon.of("rhyhorn", 22);
        rhyhorn.setNature("hardy");
        // The minted nature is the one shown, over the hardy nature set just before it.
        rhyhorn.setMintedNature("modest");
        // (300,175) falls in the nature row, which starts at y 171.
        assertContainsAll(hover("NatureMinted", rhyhorn, 300, 175),
                "✦ Modest Nature", "  ▲ Sp. Atk +10%", "  ▼ Attack -10%");
    }

    @Test
    void natureTooltipCallsANeutralNatureNeutral() {
        Pokemon rhyhorn = Pokemon.of("rhyhorn", 22);
        rhyhorn.setNature("serious");
        List<String> texts = hover("NatureNeutral", rhyhorn, 300, 175);
        assertContainsAll(texts, "✦ Serious Nature", "  ═ Neutral (No stat changes)");
        // A neutral nature must not also list a raised stat.
        assertFalse(texts.stream().anyMatch(t -> t.contains("+10%")), texts.toString());
    }

    @Test
    void typeRowTooltipListsEveryMatchupOfADualType() {
        // (300,145) falls in the type row, which starts at y 141.
        List<String> texts = hover("TypeRow", Pokemon.of("rhyhorn", 22), 300, 145);
        int title = texts.indexOf("◆ Type Matchups");
        assertTrue(title >= 0, texts.toString());
        // Groups come in a fixed order (x4 weak, x2 weak, x2 resist, x4 resist, immune), each on
        // one line with its types joined by commas.
        assertEquals(List.of("x4 Weak: Water, Grass", "x2 Weak: Ice, Fighting, Ground, Steel",
                "x2 Resist: Normal, Fire, Flying, Rock", "x4 Resist: Poison", "Immune: Electric"),
                texts.subList(title + 1, title + 6));
    }

    @Test
    void typeIconsNameTheirType() {
        Pokemon rhyhorn = Pokemon.of("rhyhorn", 22);
        // 2 px right of and 4 px below the first icon's corner at (184,222).
        assertTrue(hover("TypeIconPrimary", rhyhorn, 186, 226).contains("Rock"));
        // This frame reuses the open summary and moves the mouse onto the icon at (204,222); only
        // that icon's type is shown.
        List<String> secondary = TestHost.texts(host.frame(208, 226));
        assertTrue(secondary.contains("Ground") && !secondary.contains("Rock"), secondary.toString());
    }
}
