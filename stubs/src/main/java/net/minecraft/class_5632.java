// Stand-in for Minecraft's TooltipComponent (class_5632): extra tooltip data; the mod only passes Optional.empty().
package net.minecraft;

public interface class_5632 {
}
