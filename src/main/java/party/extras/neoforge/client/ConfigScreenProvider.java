package party.extras.neoforge.client;

import net.neoforged.fml.ModLoadingContext;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import party.extras.client.PartyExtrasConfigScreen;

/**
 * Hands NeoForge a factory that opens this mod's config screen from the mod list, with the screen
 * it came from as its parent.
 */
public class ConfigScreenProvider {

    /**
     * The container argument of the factory goes unused; only the parent screen is handed to the
     * config screen.
     */
    public static void register() {
        // Called while the mod is being constructed, so the active container is this mod's own.
        ModLoadingContext.get().getActiveContainer().registerExtensionPoint(
                IConfigScreenFactory.class,
                (container, parent) -> new PartyExtrasConfigScreen(parent));
    }
}
