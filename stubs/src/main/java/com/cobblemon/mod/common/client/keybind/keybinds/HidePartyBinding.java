// Stand-in for Cobblemon's hide-party key binding: a toggle that hides the party overlay.
package com.cobblemon.mod.common.client.keybind.keybinds;

public final class HidePartyBinding {
    public static final HidePartyBinding INSTANCE = new HidePartyBinding();

    private boolean shouldHide;

    private HidePartyBinding() {
    }

    public boolean getShouldHide() {
        return shouldHide;
    }

    public void setShouldHide(boolean shouldHide) {
        this.shouldHide = shouldHide;
    }

    /** What pressing the key does. */
    public void onPress() {
        shouldHide = !shouldHide;
    }
}
