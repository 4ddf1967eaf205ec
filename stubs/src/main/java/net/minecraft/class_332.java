// Stand-in for Minecraft's GuiGraphics (class_332): records what is drawn instead of rasterising.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class class_332 {
    /**
     * One recorded draw. kind is "text", "fill", "gradient", "texture" or "scissor". x/y/w/h are in
     * screen pixels after the pose (translate and scale). text: the plain string of a "text" draw;
     * for a "texture" draw, the region "u,v regionWxregionH/texWxtexH"; for a "scissor" draw,
     * "enable" or "disable". texture: the texture identifier. color: ARGB (start colour of a gradient).
     */
    public record Drawn(String kind, String text, String texture, int x, int y, int w, int h, int color) {
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(kind);
            if (texture != null) {
                sb.append(' ').append(texture);
            }
            sb.append(" (").append(x).append(',').append(y).append(' ').append(w).append('x').append(h).append(')');
            if (kind.equals("text") || kind.equals("fill") || kind.equals("gradient")) {
                sb.append(String.format(" #%08X", color));
            }
            if (text != null) {
                sb.append(kind.equals("text") ? " \"" + text + "\"" : " " + text);
            }
            return sb.toString();
        }
    }

    public final List<Drawn> drawn = new ArrayList<>();
    private final class_4587 pose = new class_4587();

    public class_4587 method_51448() {
        return pose;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        addRect("fill", null, null, x1, y1, x2, y2, color);
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
        // The colorEnd argument is dropped in this stub, so a gradient is recorded with its start
        // colour only, whereas Minecraft blends from the start colour to the end colour.
        addRect("gradient", null, null, x1, y1, x2, y2, colorStart);
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) {
        method_25293(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        String region = fmt(u) + "," + fmt(v) + " " + regionWidth + "x" + regionHeight
                + "/" + textureWidth + "x" + textureHeight;
        addRect("texture", region, String.valueOf(texture), x, y, x + width, y + height, 0xFFFFFFFF);
    }

    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        // The shadow flag is ignored here, whereas Minecraft also draws a darker copy of the text
        // one pixel down and to the right.
        addText(font, text, x, y, color);
        return x + font.method_1727(text);
    }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        String plain = text.getString();
        addText(font, plain, x, y, colorOf(text, color));
        return x + font.method_1727(plain);
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_51439(font, text, centerX - font.method_27525(text) / 2, y, color, true);
    }

    /** Draws a tooltip box beside the mouse, kept inside the window, one line every 10 px. */
    public void method_51437(class_327 font, List<class_2561> lines, Optional<class_5632> data, int x, int y) {
        // The data argument is ignored in this stub, whereas Minecraft also draws the tooltip
        // image it carries.
        if (lines.isEmpty()) {
            return;
        }
        int width = 0;
        for (class_2561 line : lines) {
            width = Math.max(width, font.method_27525(line));
        }
        int height = lines.size() * 10 - 2;
        class_1041 window = class_310.method_1551().method_22683();
        int left = x + 12;
        int top = y - 12;
        if (left + width > window.method_4486()) {
            left = Math.max(4, x - 16 - width);
        }
        if (top + height + 6 > window.method_4502()) {
            top = window.method_4502() - height - 6;
        }
        top = Math.max(4, top);
        method_25294(left - 3, top - 3, left + width + 3, top + height + 3, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) {
            method_51439(font, lines.get(i), left, top + i * 10, 0xFFFFFFFF, true);
        }
    }

    public void method_51438(class_327 font, class_2561 text, int x, int y) {
        method_51437(font, List.of(text), Optional.empty(), x, y);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        addRect("scissor", "enable", null, x1, y1, x2, y2, 0);
    }

    public void method_44380() {
        drawn.add(new Drawn("scissor", "disable", null, 0, 0, 0, 0, 0));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Drawn d : drawn) {
            sb.append(d).append('\n');
        }
        return sb.toString();
    }

    private void addRect(String kind, String text, String texture, int x1, int y1, int x2, int y2, int color) {
        int sx1 = Math.round(pose.toScreenX(x1));
        int sy1 = Math.round(pose.toScreenY(y1));
        int sx2 = Math.round(pose.toScreenX(x2));
        int sy2 = Math.round(pose.toScreenY(y2));
        drawn.add(new Drawn(kind, text, texture, Math.min(sx1, sx2), Math.min(sy1, sy2),
                Math.abs(sx2 - sx1), Math.abs(sy2 - sy1), color));
    }

    /** Text drawn with no alpha is drawn opaque, as the game's font does. */
    private void addText(class_327 font, String text, int x, int y, int color) {
        drawn.add(new Drawn("text", text, null,
                Math.round(pose.toScreenX(x)), Math.round(pose.toScreenY(y)),
                Math.round(font.method_1727(text) * pose.scaleX()), Math.round(font.field_2000 * pose.scaleY()),
                (color & 0xFC000000) == 0 ? color | 0xFF000000 : color));
    }

    /** The first style colour on the component or its siblings (depth first), else the given colour. */
    private static int colorOf(class_2561 text, int fallback) {
        Integer rgb = styleColor(text);
        if (rgb == null) {
            return fallback;
        }
        int alpha = fallback & 0xFF000000;
        return (alpha != 0 ? alpha : 0xFF000000) | (rgb & 0xFFFFFF);
    }

    private static Integer styleColor(class_2561 text) {
        Integer own = text.method_10866() == null ? null : text.method_10866().getColor();
        if (own != null) {
            return own;
        }
        for (class_2561 sibling : text.method_10855()) {
            Integer c = styleColor(sibling);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    private static String fmt(float f) {
        return f == (int) f ? Integer.toString((int) f) : Float.toString(f);
    }
}
