// Stand-in for Cobblemon's PlayerPartyStore: a player's six party slots.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class PlayerPartyStore {
    public static final int SLOTS = 6;

    private final UUID playerUuid;
    private final Pokemon[] slots = new Pokemon[SLOTS];

    public PlayerPartyStore(UUID playerUuid) {
        this.playerUuid = playerUuid;
    }

    public UUID getPlayerUuid() {
        return playerUuid;
    }

    /** The Pokémon in a slot (0-5), or null. */
    public Pokemon get(int slot) {
        return slot >= 0 && slot < SLOTS ? slots[slot] : null;
    }

    /** The party member with this UUID, or null. */
    public Pokemon get(UUID uuid) {
        for (Pokemon pokemon : slots) {
            if (pokemon != null && pokemon.getUuid().equals(uuid)) {
                return pokemon;
            }
        }
        return null;
    }

    /** Puts the Pokémon (or null) into the slot, replacing what was there. */
    public void set(int slot, Pokemon pokemon) {
        slots[slot] = pokemon;
    }

    /** Puts the Pokémon into the first empty slot; false if the party is full or already holds it. */
    public boolean add(Pokemon pokemon) {
        if (pokemon == null || get(pokemon.getUuid()) != null) {
            return false;
        }
        for (int i = 0; i < SLOTS; i++) {
            if (slots[i] == null) {
                slots[i] = pokemon;
                return true;
            }
        }
        return false;
    }

    /** Empties the slot holding this Pokémon (matched by UUID); false if it is not in the party. */
    public boolean remove(Pokemon pokemon) {
        for (int i = 0; i < SLOTS; i++) {
            if (slots[i] != null && pokemon != null && slots[i].getUuid().equals(pokemon.getUuid())) {
                slots[i] = null;
                return true;
            }
        }
        return false;
    }

    /** Harness: the six slots in order, nulls for empty ones. */
    public List<Pokemon> toList() {
        return new ArrayList<>(Arrays.asList(slots));
    }
}
