// Stand-in for Minecraft's Options (class_315): only the hide-GUI (F1) flag.
package net.minecraft;

public class class_315 {
    public boolean field_1842;
}
