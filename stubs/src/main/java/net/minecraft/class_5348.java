// Stand-in for Minecraft's FormattedText (class_5348): text that can be read back as a plain string.
package net.minecraft;

public interface class_5348 {
    String getString();
}
