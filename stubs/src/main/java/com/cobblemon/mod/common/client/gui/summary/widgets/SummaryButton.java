// Stand-in helper for the summary's clickable parts (tabs, party slots): a labelled box that runs an action when clicked.
package com.cobblemon.mod.common.client.gui.summary.widgets;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

public class SummaryButton extends SoundlessWidget {
    private final boolean highlighted;
    private final Runnable action;

    public SummaryButton(int x, int y, int width, int height, class_2561 label, boolean highlighted, Runnable action) {
        super(x, y, width, height, label);
        this.highlighted = highlighted;
        this.action = action;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        int colour = highlighted ? 0xFF3C6E9C : (field_22762 ? 0xFF4A4A4A : 0xFF2E2E2E);
        context.method_25294(x, y, x + field_22758, y + field_22759, colour);
        context.method_51439(class_310.method_1551().field_1772, method_25369(), x + 3, y + (field_22759 - 8) / 2, 0xFFFFFFFF, false);
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        action.run();
    }
}
