// Stand-in for Minecraft's AbstractButton (class_4264): a widget that is pressed by a click.
package net.minecraft;

public abstract class class_4264 extends class_339 {
    public class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    /**
     * Unlike in the game, Enter and Space do not press it here.
     */
    @Override
    public void method_25348(double mouseX, double mouseY) {
        onPress();
    }

    /** A plain button face: a fill and the centred message. */
    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        int face = !field_22763 ? 0xFF303030 : field_22762 ? 0xFF707070 : 0xFF505050;
        graphics.method_25294(x, y, x + field_22758, y + field_22759, face);
        int textColor = field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0;
        graphics.method_27534(class_310.method_1551().field_1772, method_25369(), x + field_22758 / 2,
                y + (field_22759 - 8) / 2, textColor);
    }
}
