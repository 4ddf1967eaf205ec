// Stand-in for the game launcher: applies the mixins, starts the mod on the stand-in host, plays one short session and prints what the mod did.
package standin;

import java.io.File;
import java.util.List;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_332;
import net.minecraft.class_437;
import party.extras.network.PartyPresetClientState;
import party.extras.network.PartyPresetNetworkManager;

/**
 * Session.run drives one scripted session: it starts the mod, joins with a three-Pokémon party and
 * a two-Pokémon PC, saves preset index 1, then loads indexes 1 and 3. It then renders the HUD, a
 * summary screen and the config screen, printing the wire log and the chat between steps.
 */
public final class Launcher {
    private Launcher() {
    }

    /** Argument: "fabric" (the default) or "neoforge". */
    public static void main(String[] args) throws Exception {
        // Nothing the mixins target may load before this line, so the session lives in another class.
        MixinLoader.init();
        Session.run(args.length > 0 ? args[0] : "fabric");
    }

    private static final class Session {
        static void run(String side) throws Exception {
            System.out.println("== Mixin configs applied: " + MixinLoader.configs() + ", failures: " + MixinLoader.failures);
            File config = new File("config/cobblemon_party_extras.json");
            boolean existed = config.exists();
            Host host = Host.start(side);
            System.out.println("== Started on " + side + "; config " + config.getAbsolutePath()
                    + (existed ? " loaded" : " written with defaults"));
            System.out.println("== Payload types registered: " + Wire.registered());

            Pokemon vulpix = Pokemon.of("vulpix", 15);
            vulpix.setForm("Alola");
            host.join("Ash", List.of(Pokemon.of("rhyhorn", 22), Pokemon.of("charmander", 12), Pokemon.of("ampharos", 30)),
                    List.of(vulpix, Pokemon.of("eevee", 10)));
            printPresets("Names synced on join");

            PartyPresetNetworkManager.requestSavePreset(1, "Rock Team");
            host.tick();
            printPresets("Names synced after saving preset 2");
            PartyPresetNetworkManager.requestLoadPreset(1);
            PartyPresetNetworkManager.requestLoadPreset(3);
            host.tick();
            System.out.println("== Payloads that crossed:");
            Wire.log.forEach(line -> System.out.println("  " + line));
            System.out.println("== Chat messages " + host.player + " got:");
            host.player.receivedMessages.forEach(message -> System.out.println("  " + message.getString()));

            System.out.println("== HUD frame, type icons beside the party:");
            print(host.frame(0, 0));

            host.client.method_1507(new Summary(Cobblemon.INSTANCE.getStorage().getParty(host.player).toList(), 0));
            host.tick();
            System.out.println("== Summary screen, one frame (mouse over the dex row):");
            // By integer division, baseX = 309 / 2 = 154 and baseY = 199 / 2 = 99, so the frame
            // below is drawn with the mouse at (254, 129).
            int baseX = (640 - 331) / 2;
            int baseY = (360 - 161) / 2;
            print(host.frame(baseX + 100, baseY + 30));

            class_437 parent = host.client.field_1755;
            class_437 configScreen = host.configScreen(parent);
            host.client.method_1507(configScreen);
            System.out.println("== Config screen from the " + (host.neoforge ? "NeoForge config-screen factory" : "Mod Menu factory")
                    + ": " + configScreen.getClass().getSimpleName() + " over " + parent.getClass().getSimpleName());
            class_332 frame = host.frame(0, 0);
            frame.drawn.stream().filter(d -> d.kind().equals("text")).limit(12).forEach(d -> System.out.println("  " + d));
            configScreen.method_25419();
            System.out.println("== Closed; back on " + host.client.field_1755.getClass().getSimpleName()
                    + ", config saved: " + config.exists());
        }

        private static void printPresets(String title) {
            System.out.println("== " + title + ": " + PartyPresetClientState.getPresetNames(6));
            List<String> summaries = PartyPresetClientState.getPresetSummaries(6);
            for (int i = 0; i < summaries.size(); i++) {
                if (!summaries.get(i).isEmpty()) {
                    System.out.println("  preset " + (i + 1) + ": " + summaries.get(i).replace("\n", " | "));
                }
            }
        }

        private static void print(class_332 frame) {
            frame.drawn.forEach(d -> System.out.println("  " + d));
        }
    }
}
