// Stand-in for Minecraft's Tag (class_2520): the common type of the compound and list tags.
package net.minecraft;

public interface class_2520 {
}
