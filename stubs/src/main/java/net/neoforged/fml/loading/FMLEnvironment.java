// Stand-in for NeoForge FML's FMLEnvironment: the stand-in game is a client with its own server in one process.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Fixed to CLIENT here, where FML sets it from the side that was launched.
     */
    public static final Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
