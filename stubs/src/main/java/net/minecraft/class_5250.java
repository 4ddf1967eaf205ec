// Stand-in for Minecraft's MutableComponent (class_5250): literal or translatable content, a style and siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public final class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;
    private class_2583 style = class_2583.EMPTY;
    private final List<class_2561> siblings = new ArrayList<>();

    private class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static class_5250 literal(String text) {
        return new class_5250(text, null, null);
    }

    static class_5250 translatable(String key, Object[] args) {
        return new class_5250(null, key, args);
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_10862(class_2583 newStyle) {
        this.style = newStyle;
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        this.style = style.withFormatting(formatting);
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        for (class_124 formatting : formattings) {
            this.style = style.withFormatting(formatting);
        }
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        this.style = styleUpdater.apply(style);
        return this;
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public List<class_2561> method_10855() {
        return siblings;
    }

    @Override
    public class_5250 method_27661() {
        // Each sibling is copied in turn through method_27661, so the copy shares no sibling
        // objects; Minecraft's copy puts the same sibling objects into a new list.
        class_5250 copy = new class_5250(literal, key, args == null ? null : args.clone());
        copy.style = style;
        for (class_2561 sibling : siblings) {
            copy.siblings.add(sibling.method_27661());
        }
        return copy;
    }

    /** Own content (a translation resolved through the lang files) followed by every sibling's text. */
    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(key != null ? StandinLanguage.translate(key, args) : String.valueOf(literal));
        for (class_2561 sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }
}
