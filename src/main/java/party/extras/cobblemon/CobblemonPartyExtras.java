/*
 * Initializes the mod. init loads PartyExtrasConfig and then logs, at debug level, whether GUI
 * shaders are enabled.
 */
package party.extras.cobblemon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import party.extras.config.PartyExtrasConfig;

/**
 * Mod initializer for Cobblemon Party Extras.
 * Loads the configuration system.
 */
public class CobblemonPartyExtras {
    
    public static final String MOD_ID = "cobblemon_party_extras";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    
    public static void init() {
        LOGGER.debug("Cobblemon Party Extras is initializing...");
        
        // Load configuration first
        PartyExtrasConfig.load();
        // The shader flag is read only after load has run, so the logged value matches the loaded
        // settings rather than a default.
        LOGGER.debug("Configuration loaded. GUI Shaders: {}", 
            PartyExtrasConfig.isGuiShadersEnabled() ? "Enabled" : "Disabled");
        
        LOGGER.debug("Cobblemon Party Extras initialized successfully!");
    }
}
