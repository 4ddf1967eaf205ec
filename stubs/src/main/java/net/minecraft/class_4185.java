// Stand-in for Minecraft's Button (class_4185): a button that runs its OnPress action when pressed.
package net.minecraft;

import java.util.function.Supplier;

public class class_4185 extends class_4264 {
    protected static final class_7841 field_40754 = Supplier::get;

    protected final class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress,
                         class_7841 narrationSupplier) {
        super(x, y, width, height, message);
        this.onPress = onPress;
        // Narration is not produced by the stand-in, so the supplier is not kept.
    }

    @Override
    public void onPress() {
        onPress.onPress(this);
    }

    /** Stand-in for Button.OnPress. */
    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** Stand-in for Button.CreateNarration. */
    @FunctionalInterface
    public interface class_7841 {
        class_5250 createNarrationMessage(Supplier<class_5250> defaultNarration);
    }
}
