// Stand-in for Minecraft's DeltaTracker (class_9779): the partial tick of the frame being rendered.
package net.minecraft;

@FunctionalInterface
public interface class_9779 {
    float method_60637(boolean ignoreFreeze);

    /** The same member under its Mojang name, as NeoForge code calls it. */
    default float getGameTimeDeltaPartialTick(boolean ignoreFreeze) {
        return method_60637(ignoreFreeze);
    }
}
