// Stand-in for NeoForge's PlayerEvent: game events about a player, with PlayerLoggedInEvent fired when one joins.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.class_1657;

import net.neoforged.bus.api.Event;

public abstract class PlayerEvent extends Event {
    private final class_1657 player;

    protected PlayerEvent(class_1657 player) {
        this.player = player;
    }

    public class_1657 getEntity() {
        return player;
    }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(class_1657 player) {
            super(player);
        }
    }
}
