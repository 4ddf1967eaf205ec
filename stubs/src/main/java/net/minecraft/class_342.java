// Stand-in for Minecraft's EditBox (class_342): a one-line text field with a cursor, length limit and change responder.
package net.minecraft;

import java.util.function.Consumer;
import org.lwjgl.glfw.GLFW;

public class class_342 extends class_339 {
    private final class_327 font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private boolean editable = true;
    private int textColor = 0xFFE0E0E0;
    private Consumer<String> responder;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            changeValue(value.substring(0, maxLength), Math.min(cursor, maxLength));
        }
    }

    public void method_1852(String text) {
        String limited = text.length() > maxLength ? text.substring(0, maxLength) : text;
        changeValue(limited, limited.length());
    }

    public void method_1863(Consumer<String> responder) {
        this.responder = responder;
    }

    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    public void method_1868(int color) {
        this.textColor = color;
    }

    /** Typed characters go in at the cursor while the box is visible, focused and editable. */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!acceptsInput()) {
            return false;
        }
        if (chr < 32 || chr == 127 || chr == '\u00a7') {
            return false;
        }
        if (value.length() < maxLength) {
            changeValue(value.substring(0, cursor) + chr + value.substring(cursor), cursor + 1);
        }
        return true;
    }

    /** Backspace, Delete, Left, Right, Home and End. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!acceptsInput()) {
            return false;
        }
        // Only these keys are handled here, and modifiers are ignored, whereas Minecraft also
        // takes Ctrl shortcuts such as select all, copy, cut and paste, and extends a selection
        // while Shift is held.
        switch (keyCode) {
            case GLFW.GLFW_KEY_BACKSPACE:
                if (cursor > 0) {
                    changeValue(value.substring(0, cursor - 1) + value.substring(cursor), cursor - 1);
                }
                return true;
            case GLFW.GLFW_KEY_DELETE:
                if (cursor < value.length()) {
                    changeValue(value.substring(0, cursor) + value.substring(cursor + 1), cursor);
                }
                return true;
            case GLFW.GLFW_KEY_LEFT:
                cursor = Math.max(0, cursor - 1);
                return true;
            case GLFW.GLFW_KEY_RIGHT:
                cursor = Math.min(value.length(), cursor + 1);
                return true;
            case GLFW.GLFW_KEY_HOME:
                cursor = 0;
                return true;
            case GLFW.GLFW_KEY_END:
                cursor = value.length();
                return true;
            default:
                return false;
        }
    }

    /** A click puts the cursor at the character under the mouse. */
    @Override
    public void method_25348(double mouseX, double mouseY) {
        int offset = (int) mouseX - (method_46426() + 4);
        cursor = font.method_27523(value, Math.max(0, offset)).length();
    }

    /** A dark box with a border (white when focused), the text that fits, and the cursor when focused. */
    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        graphics.method_25294(x - 1, y - 1, x + field_22758 + 1, y + field_22759 + 1,
                method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.method_25294(x, y, x + field_22758, y + field_22759, 0xFF000000);
        int textX = x + 4;
        int textY = y + (field_22759 - 8) / 2;
        // The shown text always starts at the first character in this stub, whereas Minecraft
        // scrolls the text so the cursor stays in view; this is why the cursor is not drawn once
        // it moves past the prefix that fits.
        String shown = font.method_27523(value, field_22758 - 8);
        graphics.method_51433(font, shown, textX, textY, editable ? textColor : 0xFF707070, true);
        if (method_25370() && editable && cursor <= shown.length()) {
            int cursorX = textX + font.method_1727(value.substring(0, cursor));
            graphics.method_25294(cursorX, textY - 1, cursorX + 1, textY + 9, 0xFFD0D0D0);
        }
    }

    private boolean acceptsInput() {
        return visible && method_25370() && editable;
    }

    private void changeValue(String newValue, int newCursor) {
        value = newValue;
        cursor = newCursor;
        if (responder != null) {
            responder.accept(newValue);
        }
    }
}
