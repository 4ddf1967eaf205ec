/*
 * Drives the config screen with simulated clicks, scrolls and key presses on a host started once
 * for the class, then reads the JSON config file back to check what was saved. The click helper
 * finds a control by the text the host drew in a fresh frame and presses and releases one pixel
 * inside it, so tests name controls by label, not coordinates. Every test shares one config
 * instance, so the reset after each test puts back the fields a test may have changed.
 */
package party.extras.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_437;
import party.extras.TestHost;
import party.extras.config.PartyExtrasConfig;
import standin.Host;

/** The config screen as Mod Menu opens it: what a player changes there is saved to the file. */
class PartyExtrasConfigScreenTest {
    private static Host host;
    /**
     * Each test instance gets its own parent, so assertSame can prove that closing the screen
     * returns to this exact object.
     */
    private final class_437 parent = new class_408();

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start("fabric");
    }

    /**
     * The other test looks for the labels "Show Party Type Icons: ON" and "#FF55AAFF", which only
     * appear if these three fields hold these values, whichever test runs first.
     */
    @AfterEach
    void reset() {
        PartyExtrasConfig config = PartyExtrasConfig.get();
        config.showPartyTypeIcons = true;
        config.useCustomAbilityColors = false;
        config.abilityTextColor = 0xFF55AAFF;
    }

    private class_437 open() {
        class_437 screen = host.configScreen(parent);
        host.client.method_1507(screen);
        return screen;
    }

    /** Clicks the first text drawn that starts with prefix (at or below minY), and returns that draw. */
    private static class_332.Drawn click(class_437 screen, String prefix, int minY) {
        // A new frame is taken on each call, so the search sees the screen as it is after earlier
        // clicks and scrolls; minY skips matching text drawn higher up.
        class_332.Drawn text = host.frame(0, 0).drawn.stream()
                .filter(d -> d.kind().equals("text") && d.text().startsWith(prefix) && d.y() >= minY)
                .findFirst().orElseThrow(() -> new AssertionError("no text " + prefix));
        // Both calls use the same point, one pixel inside the drawn text's origin, so they land on
        // the control that drew that text.
        screen.method_25402(text.x() + 1, text.y() + 1, 0);
        screen.method_25406(text.x() + 1, text.y() + 1, 0);
        return text;
    }

    private static JsonObject file() throws Exception {
        return JsonParser.parseString(Files.readString(TestHost.CONFIG)).getAsJsonObject();
    }

    @Test
    void aToggleIsSavedToTheFileByDone() throws Exception {
        class_437 screen = open();
        // The label reads ON only because of the reset above; the click flips the value, and Done
        // must then write false to the file.
        click(screen, "Show Party Type Icons: ON", 0);
        click(screen, "Done", 0);

        assertSame(parent, host.client.field_1755);
        assertEquals(false, file().get("showPartyTypeIcons").getAsBoolean());
    }

    @Test
    void aColourTypedIntoTheHexBoxIsSavedOnClose() throws Exception {
        class_437 screen = open();
        screen.method_25401(320, 150, 0, -30); // scroll down to the custom colours
        int rowY = click(screen, "Custom: OFF", 0).y(); // the ability colour's toggle
        // Searching from the toggle's row picks the hex box on that line and not any box with the
        // same text drawn above it.
        click(screen, "#FF55AAFF", rowY);
        screen.method_25404(GLFW.GLFW_KEY_END, 0, 0);
        // Nine backspaces from the end remove all nine characters of "#FF55AAFF" before the new
        // value is typed.
        for (int i = 0; i < 9; i++) screen.method_25404(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        // Only six hex digits are typed, yet the assertion below expects 0xFF12AB34, so the stored
        // value is expected to gain an FF alpha byte.
        for (char c : "#12AB34".toCharArray()) screen.method_25400(c, 0);
        screen.method_25404(GLFW.GLFW_KEY_ESCAPE, 0, 0);

        assertSame(parent, host.client.field_1755);
        JsonObject file = file();
        assertEquals(true, file.get("useCustomAbilityColors").getAsBoolean());
        assertEquals(0xFF12AB34, file.get("abilityTextColor").getAsInt());
    }
}
