// Stand-in for Minecraft's NarratableEntry (class_6379): marks elements the narrator could read; no narration here.
package net.minecraft;

public interface class_6379 {
}
