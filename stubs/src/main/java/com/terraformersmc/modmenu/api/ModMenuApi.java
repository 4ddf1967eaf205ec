// Stand-in for Mod Menu's ModMenuApi: the "modmenu" entrypoint that offers a config screen factory.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /** A mod without a config screen keeps this: its factory makes no screen. */
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
