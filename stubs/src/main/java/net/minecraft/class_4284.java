// Stand-in for Minecraft's DataFixTypes (class_4284): the one data-fix type the mod names.
package net.minecraft;

public enum class_4284 {
    field_19212
}
