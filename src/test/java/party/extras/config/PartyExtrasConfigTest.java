/*
 * Checks the JSON config file that start-up writes and how loading upgrades older files. The host
 * starts once for the class, so the first test reads the file start-up left behind. The second
 * test overwrites that file and reloads it. Its finally block deletes the file and loads again, so
 * the altered values do not outlast the test.
 */
package party.extras.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import party.extras.TestHost;

/** The config file the mod's start writes and reads. */
class PartyExtrasConfigTest {
    @BeforeAll
    static void start() throws Exception {
        TestHost.start("fabric");
    }

    @Test
    void startWritesTheFileWithDefaultsWhenAbsent() throws Exception {
        JsonObject file = JsonParser.parseString(Files.readString(TestHost.CONFIG)).getAsJsonObject();
        assertEquals(2, file.get("configVersion").getAsInt());
        assertEquals(true, file.get("showPartyTypeIcons").getAsBoolean());
        assertEquals("DEFAULT", file.get("statsDisplayMode").getAsString());
        // Colours are signed ARGB ints, so this expects 0xFF55AAFF read back as -11162881.
        assertEquals(0xFF55AAFF, file.get("abilityTextColor").getAsInt());
    }

    @Test
    void anOldFilesZeroAlphaColoursAreMadeOpaque() throws Exception {
        // formatted writes both colours as signed decimals, so 0x80FFFF00 goes into the file as a
        // negative number.
        Files.writeString(TestHost.CONFIG, """
                {"configVersion": 1, "showIVs": false,
                 "abilityTextColor": %d, "natureTextColor": %d}
                """.formatted(0x0012AB34, 0x80FFFF00));
        try {
            PartyExtrasConfig.load();
            PartyExtrasConfig config = PartyExtrasConfig.get();
            // The alpha byte of 0x0012AB34 is zero, so loading sets it to FF and keeps the RGB.
            assertEquals(0xFF12AB34, config.abilityTextColor);
            assertEquals(0x80FFFF00, config.natureTextColor, "a colour with some alpha is kept");
            assertFalse(config.showIVs);
            // A version-1 file is raised to version 2 when loaded.
            assertEquals(2, config.configVersion);

            // a file from before the version field existed
            Files.writeString(TestHost.CONFIG, "{\"otTextColor\": %d}".formatted(0x0055FF55));
            PartyExtrasConfig.load();
            // A file with no configVersion field still gets the zero-alpha upgrade, so 0x0055FF55
            // becomes 0xFF55FF55.
            assertEquals(0xFF55FF55, PartyExtrasConfig.get().otTextColor);
        } finally {
            Files.delete(TestHost.CONFIG);
            PartyExtrasConfig.load();
        }
    }
}
