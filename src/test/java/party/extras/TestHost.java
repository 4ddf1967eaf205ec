package party.extras;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_332;
import standin.Host;
import standin.MixinLoader;

/** Starts the stand-in host once for a test class (each class runs in its own JVM), from a fresh config file. */
public final class TestHost {
    public static final Path CONFIG = Path.of("config", "cobblemon_party_extras.json");

    private TestHost() {
    }

    public static Host start(String side) throws Exception {
        // Deleting the file first makes each test class start from default settings rather than
        // values saved by an earlier class.
        Files.deleteIfExists(CONFIG);
        Host host = Host.start(side);
        // A mixin that failed to apply fails the class here, at startup, rather than later as a
        // missing draw.
        assertEquals(List.of(), MixinLoader.failures);
        return host;
    }

    /** The player joins with this one Pokémon and opens the summary on it. */
    public static void openSummary(Host host, String player, Pokemon pokemon) {
        host.join(player, List.of(pokemon), List.of());
        // Index 0 opens the summary on the only Pokémon in the list.
        host.client.method_1507(new Summary(List.of(pokemon), 0));
    }

    /** The plain strings of every text the frame drew, in order. */
    public static List<String> texts(class_332 frame) {
        return frame.drawn.stream().filter(d -> d.kind().equals("text")).map(class_332.Drawn::text).toList();
    }
}
