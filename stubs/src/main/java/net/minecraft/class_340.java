// Stand-in for Minecraft's DebugScreenOverlay (class_340): only whether the F3 screen is shown.
package net.minecraft;

public class class_340 {
    /** Harness: whether the debug screen is shown (F3); a test may switch it on. */
    public boolean shown;

    public boolean method_53536() {
        return shown;
    }
}
