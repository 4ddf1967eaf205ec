// Stand-in for Minecraft's HolderLookup (class_7225): only its Provider type, the registries handed to saved data.
package net.minecraft;

public interface class_7225 {
    /** Stand-in for HolderLookup.Provider. */
    interface class_7874 {
    }
}
