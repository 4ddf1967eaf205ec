/*
 * Checks the colour the info tab gives each value text when colouring is at its defaults, set to
 * custom colours, or turned off. colours picks out each text by exact string at x 239 below y 112
 * and reports it as name#RRGGBB, or as "not drawn", so one list comparison covers every value.
 * Tests change the shared config instance directly; resetConfig then turns all six colour switches
 * back on and all six custom switches off. Custom colour values are not reset there, so the test
 * that changes them restores them itself.
 */
package party.extras.cobblemon.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.UUID;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2487;
import net.minecraft.class_332;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import party.extras.TestHost;
import party.extras.config.PartyExtrasConfig;
import standin.Host;

/** The colours the mixin gives the info tab's values (drawn through Cobblemon's drawScaledText). */
class InfoTextColoursTest {
    /**
     * The order matches the expected lists: species, dex number, types, original trainer, nature,
     * ability.
     */
    private static final String[] VALUES = {"Rhyhorn", "0111", "Rock / Ground", "Ash", "Adamant", "Lightning Rod"};
    private static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start("fabric");
    }

    @AfterEach
    void resetConfig() {
        PartyExtrasConfig c = PartyExtrasConfig.get();
        // Chained assignment gives all three fields the same value in one statement.
        c.colorAbilityText = c.colorNatureText = c.colorOTText = true;
        c.colorSpeciesText = c.colorDexNumberText = c.colorTypeText = true;
        c.useCustomAbilityColors = c.useCustomNatureColor = c.useCustomOTColor = false;
        c.useCustomSpeciesColor = c.useCustomDexNumberColor = c.useCustomTypeTextColor = false;
    }

    private static Pokemon rhyhorn() {
        // Nature and trainer are set so "Adamant" and "Ash" are drawn; the UUID comes from the
        // name, so it is the same on every run.
        Pokemon rhyhorn = Pokemon.of("rhyhorn", 22);
        rhyhorn.setNature("adamant");
        rhyhorn.setOriginalTrainer(UUID.nameUUIDFromBytes("Ash".getBytes()), "Ash");
        return rhyhorn;
    }

    private static class_332 infoTab(String player, Pokemon pokemon) {
        TestHost.openSummary(host, player, pokemon);
        return host.frame(0, 0);
    }

    /** The colour of each of these texts as the info tab drew it (on the value row, y > 112). */
    private static List<String> colours(class_332 frame, String... texts) {
        // Masking with 0xFFFFFF drops the alpha byte before formatting, so checks compare RGB
        // only: 0xFF112233 becomes 112233.
        return java.util.Arrays.stream(texts).map(t -> frame.drawn.stream()
                .filter(d -> d.kind().equals("text") && d.text().equals(t) && d.y() > 112 && d.x() == 239)
                .map(d -> t + String.format("#%06X", d.color() & 0xFFFFFF)).findFirst().orElse(t + " not drawn")).toList();
    }

    @Test
    void valuesTakeTheirDefaultColours() {
        // Rhyhorn's species and both types share B8A038 here, while a single-type Eevee's Normal
        // is expected in A8A878 in a later test.
        assertEquals(List.of("Rhyhorn#B8A038", "0111#55FFFF", "Rock / Ground#B8A038", "Ash#55FF55",
                "Adamant#FFFF00", "Lightning Rod#55AAFF"), colours(infoTab("ColoursDefault", rhyhorn()), VALUES));
    }

    @Test
    void aShortTrainerIdentifierWithNoNameIsShownWhole() {
        Pokemon rhyhorn = Pokemon.of("rhyhorn", 22);
        rhyhorn.setNature("adamant");
        // The Pokémon is saved to a tag, its OriginalTrainer entry is replaced by the plain string
        // "Brock", and a new Pokémon is loaded from that tag; the value must then be drawn whole,
        // in the usual trainer colour.
        class_2487 tag = rhyhorn.saveToNBT(null, new class_2487());
        tag.method_10582("OriginalTrainer", "Brock");
        assertEquals(List.of("Rhyhorn#B8A038", "0111#55FFFF", "Rock / Ground#B8A038", "Brock#55FF55",
                "Adamant#FFFF00", "Lightning Rod#55AAFF"),
                colours(infoTab("ColoursShortOT", Pokemon.Companion.loadFromNBT(null, tag)),
                        "Rhyhorn", "0111", "Rock / Ground", "Brock", "Adamant", "Lightning Rod"));
    }

    @Test
    void hiddenAbilityAndSingleTypeColours() {
        Pokemon eevee = Pokemon.of("eevee", 10);
        eevee.setAbility("anticipation");
        assertEquals(List.of("Anticipation#DD88FF", "Normal#A8A878"),
                colours(infoTab("ColoursHidden", eevee), "Anticipation", "Normal"));
    }

    @Test
    void customColoursReplaceTheDefaults() {
        PartyExtrasConfig c = PartyExtrasConfig.get();
        c.useCustomAbilityColors = c.useCustomNatureColor = c.useCustomOTColor = true;
        c.useCustomSpeciesColor = c.useCustomDexNumberColor = c.useCustomTypeTextColor = true;
        // The current colour values are saved before being overwritten, because resetConfig only
        // resets the switches; the finally block puts them back.
        int ability = c.abilityTextColor, hidden = c.hiddenAbilityTextColor, nature = c.natureTextColor;
        int ot = c.otTextColor, species = c.speciesTextColor, dex = c.dexNumberTextColor, type = c.typeTextColor;
        c.abilityTextColor = 0xFF102030;
        c.hiddenAbilityTextColor = 0xFF405060;
        c.natureTextColor = 0xFF708090;
        c.otTextColor = 0xFFA0B0C0;
        c.speciesTextColor = 0xFF112233;
        c.dexNumberTextColor = 0xFF445566;
        c.typeTextColor = 0xFF778899;
        try {
            assertEquals(List.of("Rhyhorn#112233", "0111#445566", "Rock / Ground#778899", "Ash#A0B0C0",
                    "Adamant#708090", "Lightning Rod#102030"), colours(infoTab("ColoursCustom", rhyhorn()), VALUES));
            Pokemon eevee = Pokemon.of("eevee", 10);
            eevee.setAbility("anticipation");
            // A hidden ability must take hiddenAbilityTextColor, not abilityTextColor, when custom
            // ability colours are on.
            assertEquals(List.of("Anticipation#405060"), colours(infoTab("ColoursCustomHidden", eevee), "Anticipation"));
        } finally {
            c.abilityTextColor = ability;
            c.hiddenAbilityTextColor = hidden;
            c.natureTextColor = nature;
            c.otTextColor = ot;
            c.speciesTextColor = species;
            c.dexNumberTextColor = dex;
            c.typeTextColor = type;
        }
    }

    @Test
    void valuesStayWhiteWhenColouringIsOff() {
        PartyExtrasConfig c = PartyExtrasConfig.get();
        // With all six colouring switches off, every value is expected in FFFFFF; resetConfig
        // turns them back on afterwards.
        c.colorAbilityText = c.colorNatureText = c.colorOTText = false;
        c.colorSpeciesText = c.colorDexNumberText = c.colorTypeText = false;
        assertEquals(List.of("Rhyhorn#FFFFFF", "0111#FFFFFF", "Rock / Ground#FFFFFF", "Ash#FFFFFF",
                "Adamant#FFFFFF", "Lightning Rod#FFFFFF"), colours(infoTab("ColoursOff", rhyhorn()), VALUES));
    }
}
