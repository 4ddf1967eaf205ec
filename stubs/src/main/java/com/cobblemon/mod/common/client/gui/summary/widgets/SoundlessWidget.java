// Stand-in for Cobblemon's SoundlessWidget: base of the summary widgets, a widget that plays no click sound.
package com.cobblemon.mod.common.client.gui.summary.widgets;

import net.minecraft.class_2561;
import net.minecraft.class_339;

public abstract class SoundlessWidget extends class_339 {
    public SoundlessWidget(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }
}
