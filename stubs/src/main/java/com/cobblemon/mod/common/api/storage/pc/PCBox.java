// Stand-in for Cobblemon's PCBox: one PC box of 30 slots.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class PCBox {
    public static final int SLOTS = 30;

    private final Pokemon[] slots = new Pokemon[SLOTS];

    public Pokemon get(int slot) {
        return slots[slot];
    }

    public void set(int slot, Pokemon pokemon) {
        slots[slot] = pokemon;
    }

    public int getUnoccupiedSlots() {
        int free = 0;
        for (Pokemon pokemon : slots) {
            if (pokemon == null) {
                free++;
            }
        }
        return free;
    }
}
