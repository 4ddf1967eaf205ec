// Stand-in for Minecraft's Screen (class_437): a full-window GUI with its widgets, drawn and given input by the client.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.lwjgl.glfw.GLFW;

public abstract class class_437 extends class_362 implements class_4068 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> renderables = new ArrayList<>();
    private final List<class_6379> narratables = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Takes the client and size, drops every widget, then builds the screen again (method_25426). */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        focusChild(null);
        setDraggingChild(false);
        children.clear();
        renderables.clear();
        narratables.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    @Override
    public List<? extends class_364> method_25396() {
        return children;
    }

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T widget) {
        renderables.add(widget);
        return method_25429(widget);
    }

    protected <T extends class_364 & class_6379> T method_25429(T widget) {
        children.add(widget);
        narratables.add(widget);
        return widget;
    }

    protected void method_37066(class_364 widget) {
        if (method_25399() == widget) {
            focusChild(null);
        }
        children.remove(widget);
        if (widget instanceof class_4068 renderable) {
            renderables.remove(renderable);
        }
        if (widget instanceof class_6379 narratable) {
            narratables.remove(narratable);
        }
    }

    /** The background, then every widget added with method_37063, in the order added. */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        method_25420(graphics, mouseX, mouseY, delta);
        for (class_4068 renderable : List.copyOf(renderables)) {
            renderable.method_25394(graphics, mouseX, mouseY, delta);
        }
    }

    /** Dims whatever is behind the screen. */
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
        // Minecraft's Screen draws a blurred or textured menu background here, or a gradient over
        // the world; this stub only fills the whole screen with one translucent black rectangle.
        graphics.method_25294(0, 0, field_22789, field_22790, 0x80000000);
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }

    // Input goes to the children (class_4069); Escape closes the screen.

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Minecraft's Screen closes on Escape only when method_25421 returns true, and moves focus
        // on Tab and the arrow keys; this stub closes on Escape without asking method_25421 and
        // sends every other key straight to the children.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return super.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }
}
