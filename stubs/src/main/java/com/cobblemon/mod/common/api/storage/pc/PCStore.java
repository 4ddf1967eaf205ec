// Stand-in for Cobblemon's PCStore: a player's PC, a list of boxes.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PCStore {
    public static final int DEFAULT_BOXES = 30;

    private final UUID playerUuid;
    private final List<PCBox> boxes = new ArrayList<>();

    public PCStore(UUID playerUuid) {
        this(playerUuid, DEFAULT_BOXES);
    }

    /** Harness: a PC with this many boxes (tests use few to fill it). */
    public PCStore(UUID playerUuid, int boxCount) {
        this.playerUuid = playerUuid;
        for (int i = 0; i < boxCount; i++) {
            boxes.add(new PCBox());
        }
    }

    public UUID getPlayerUuid() {
        return playerUuid;
    }

    public List<PCBox> getBoxes() {
        return Collections.unmodifiableList(boxes);
    }

    /** Puts the Pokémon into the first free slot of the first box with room; false if the PC is full or holds it. */
    public boolean add(Pokemon pokemon) {
        if (pokemon == null || get(pokemon.getUuid()) != null) {
            return false;
        }
        for (PCBox box : boxes) {
            for (int slot = 0; slot < PCBox.SLOTS; slot++) {
                if (box.get(slot) == null) {
                    box.set(slot, pokemon);
                    return true;
                }
            }
        }
        return false;
    }

    /** The stored Pokémon with this UUID, or null. */
    public Pokemon get(UUID uuid) {
        for (PCBox box : boxes) {
            for (int slot = 0; slot < PCBox.SLOTS; slot++) {
                Pokemon pokemon = box.get(slot);
                if (pokemon != null && pokemon.getUuid().equals(uuid)) {
                    return pokemon;
                }
            }
        }
        return null;
    }

    /** Empties the slot holding this Pokémon (matched by UUID); false if it is not stored here. */
    public boolean remove(Pokemon pokemon) {
        if (pokemon == null) {
            return false;
        }
        for (PCBox box : boxes) {
            for (int slot = 0; slot < PCBox.SLOTS; slot++) {
                Pokemon stored = box.get(slot);
                if (stored != null && stored.getUuid().equals(pokemon.getUuid())) {
                    box.set(slot, null);
                    return true;
                }
            }
        }
        return false;
    }

    /** Harness: every stored Pokémon, box by box. */
    public List<Pokemon> toList() {
        List<Pokemon> result = new ArrayList<>();
        for (PCBox box : boxes) {
            for (int slot = 0; slot < PCBox.SLOTS; slot++) {
                if (box.get(slot) != null) {
                    result.add(box.get(slot));
                }
            }
        }
        return result;
    }
}
