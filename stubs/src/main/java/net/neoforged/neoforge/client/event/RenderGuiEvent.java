// Stand-in for NeoForge's RenderGuiEvent: posted around drawing the in-game HUD; Post comes after it.
package net.neoforged.neoforge.client.event;

import net.minecraft.class_332;
import net.minecraft.class_9779;

import net.neoforged.bus.api.Event;

public abstract class RenderGuiEvent extends Event {
    private final class_332 guiGraphics;
    private final class_9779 partialTick;

    protected RenderGuiEvent(class_332 guiGraphics, class_9779 partialTick) {
        this.guiGraphics = guiGraphics;
        this.partialTick = partialTick;
    }

    public class_332 getGuiGraphics() {
        return guiGraphics;
    }

    public class_9779 getPartialTick() {
        return partialTick;
    }

    /**
     * NeoForge also posts a cancellable Pre before the HUD; this stub defines only Post.
     */
    public static class Post extends RenderGuiEvent {
        public Post(class_332 guiGraphics, class_9779 partialTick) {
            super(guiGraphics, partialTick);
        }
    }
}
