// Stand-in for NeoForge FML's ModLoadingContext: knows which mod's container is being loaded.
package net.neoforged.fml;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private volatile ModContainer activeContainer;

    private ModLoadingContext() {
    }

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public ModContainer getActiveContainer() {
        if (activeContainer == null) {
            throw new IllegalStateException("No mod is being loaded");
        }
        return activeContainer;
    }

    /** Harness: the launcher sets the container of the mod it is constructing. */
    public void setActiveContainer(ModContainer container) {
        this.activeContainer = container;
    }
}
