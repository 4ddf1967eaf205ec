/*
 * Holds the mod's settings as one lazily created instance, read from and written to
 * config/cobblemon_party_extras.json through Gson. get() loads on first use. A missing file is
 * replaced by defaults that are written out at once, and an unreadable file gives in-memory
 * defaults. Both load() and save() run a version fixup, which makes color values with a zero alpha
 * byte opaque in files older than the current version. Callers change the public fields on the
 * instance and call save() to persist them.
 */
package party.extras.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Configuration settings for Cobblemon Party Extras.
 * Loaded and saved via Gson to config/cobblemon_party_extras.json.
 */
public class PartyExtrasConfig {
    /**
     * Pretty printing keeps the saved JSON readable for hand editing.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILE = "cobblemon_party_extras.json";
    
    /**
     * Files stamped below this value get the legacy color migration once and are then restamped
     * with it.
     */
    private static final int CURRENT_CONFIG_VERSION = 2;

    /**
     * Null until get(), load() or save() first creates it.
     */
    private static PartyExtrasConfig INSTANCE;

    // Zero until a file or the fixup sets it, so a file without the field counts as the oldest.
    public int configVersion = 0;

    // Client-side visual settings
    public boolean enableGuiShaders = false;

    // Summary screen tab visibility toggles
    public boolean showLevelUpMoves = true;
    public boolean showEggMoves = true;
    public boolean showTMMoves = true;

    // Party/GUI display toggles
    public boolean showPartyTypeIcons = true;
    public boolean showBaseStats = true;
    public boolean showIVs = true;
    public boolean showWeaknessIcons = true;
    public boolean showMegaIcon = true;
    public boolean showEggGroupAndHappiness = true;

    public static enum StatsDisplayMode { OFF, DEFAULT, ALTERNATE }
    public StatsDisplayMode statsDisplayMode = StatsDisplayMode.DEFAULT;

    // Text color customization toggles
    public boolean colorAbilityText = true;
    public boolean colorNatureText = true;
    public boolean colorOTText = true;
    public boolean colorSpeciesText = true;
    public boolean colorDexNumberText = true;
    public boolean colorTypeText = true;

    // Custom color overrides toggles
    public boolean useCustomAbilityColors = false;
    public boolean useCustomNatureColor = false;
    public boolean useCustomOTColor = false;
    public boolean useCustomSpeciesColor = false;
    public boolean useCustomDexNumberColor = false;
    public boolean useCustomTypeTextColor = false;

    // Actual color values (ARGB format)
    public int abilityTextColor = 0xFF55AAFF;
    public int hiddenAbilityTextColor = 0xFFDD88FF;
    public int natureTextColor = 0xFFFFFF00;
    public int otTextColor = 0xFF55FF55;
    public int speciesTextColor = 0xFFFFFFFF;
    public int dexNumberTextColor = 0xFF55FFFF;
    public int typeTextColor = 0xFFFFFFFF;

    public static PartyExtrasConfig get() {
        if (INSTANCE == null) {
            load();
        }
        return INSTANCE;
    }

    public static void load() {
        File configFile = getConfigFile();
        if (configFile.exists()) {
            try (FileReader reader = new FileReader(configFile)) {
                // An empty file parses to null, which is why the null check follows.
                INSTANCE = GSON.fromJson(reader, PartyExtrasConfig.class);
                if (INSTANCE == null) {
                    INSTANCE = new PartyExtrasConfig();
                }
            } catch (Exception e) {
                // On a parse or read error, defaults are used in memory and the bad file is left
                // untouched until the next save().
                System.err.println("[PartyExtras] Failed to load config: " + e.getMessage());
                INSTANCE = new PartyExtrasConfig();
            }
        } else {
            INSTANCE = new PartyExtrasConfig();
            save();
        }

        if (INSTANCE != null) {
            // The migration here changes only the in-memory values; the file keeps its old version
            // until save() rewrites it.
            INSTANCE.applyDefaultsAndFixup();
        }
    }

    /**
     * Both branches do the same thing: any version below 2 is migrated and set to 2, while 2 or
     * higher is left as is.
     */
    private void applyDefaultsAndFixup() {
        // A version of zero or below also covers files saved before the version field existed,
        // since Gson then keeps the field's default of zero.
        if (configVersion <= 0) {
            // Migrate older config files that stored RGB-only colors (alpha=0x00 => invisible text).
            migrateLegacyRgbColors();
            configVersion = CURRENT_CONFIG_VERSION;
        } else if (configVersion < CURRENT_CONFIG_VERSION) {
            migrateLegacyRgbColors();
            configVersion = CURRENT_CONFIG_VERSION;
        }
    }

    /**
     * Applies the alpha fix to all seven color fields, including the hidden-ability color.
     */
    private void migrateLegacyRgbColors() {
        abilityTextColor = forceOpaqueIfLegacyRgb(abilityTextColor);
        hiddenAbilityTextColor = forceOpaqueIfLegacyRgb(hiddenAbilityTextColor);
        natureTextColor = forceOpaqueIfLegacyRgb(natureTextColor);
        otTextColor = forceOpaqueIfLegacyRgb(otTextColor);
        speciesTextColor = forceOpaqueIfLegacyRgb(speciesTextColor);
        dexNumberTextColor = forceOpaqueIfLegacyRgb(dexNumberTextColor);
        typeTextColor = forceOpaqueIfLegacyRgb(typeTextColor);
    }

    /**
     * Example: legacy 0x0055AAFF has alpha 0 and becomes 0xFF55AAFF; 0x80FFFFFF has alpha 0x80 and
     * is kept. Pure black stored as 0x00000000 turns into opaque 0xFF000000.
     */
    private int forceOpaqueIfLegacyRgb(int color) {
        int alpha = (color >>> 24) & 0xFF;
        if (alpha == 0) {
            return color | 0xFF000000;
        }
        return color;
    }

    /**
     * Running the fixup first makes the written file carry the current version, so the next load
     * skips the migration.
     */
    public static void save() {
        if (INSTANCE == null) {
            INSTANCE = new PartyExtrasConfig();
        }

        INSTANCE.applyDefaultsAndFixup();

        File configFile = getConfigFile();
        try {
            // Creates the config directory when absent; failures here or in writing are only
            // printed, never thrown to the caller.
            configFile.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(configFile)) {
                GSON.toJson(INSTANCE, writer);
            }
        } catch (Exception e) {
            System.err.println("[PartyExtras] Failed to save config: " + e.getMessage());
        }
    }

    private static File getConfigFile() {
        // The relative path resolves against the process working directory.
        Path configDir = Paths.get("config");
        return configDir.resolve(CONFIG_FILE).toFile();
    }
    
    /** Returns whether GUI shaders are enabled in config. */
    public static boolean isGuiShadersEnabled() {
        // Calling get() here loads the config on first use.
        return get().enableGuiShaders;
    }
}
