// Stand-in for Cobblemon's MoveSet: the four move slots of a Pokémon.
package com.cobblemon.mod.common.api.moves;

import java.util.ArrayList;
import java.util.List;

public class MoveSet {
    public static final int MOVE_COUNT = 4;

    private final Move[] moves = new Move[MOVE_COUNT];

    /** The known moves in slot order, empty slots left out. */
    public List<Move> getMoves() {
        List<Move> result = new ArrayList<>();
        for (Move move : moves) {
            if (move != null) {
                result.add(move);
            }
        }
        return result;
    }

    /** The move in a slot (0-3), or null. */
    public Move get(int slot) {
        return slot >= 0 && slot < MOVE_COUNT ? moves[slot] : null;
    }

    public void setMove(int slot, Move move) {
        moves[slot] = move;
    }

    /** Puts the move in the first empty slot; false when all four are taken. */
    public boolean add(Move move) {
        for (int i = 0; i < MOVE_COUNT; i++) {
            if (moves[i] == null) {
                moves[i] = move;
                return true;
            }
        }
        return false;
    }

    /** Slot index of this move instance, or -1. */
    public int indexOf(Move move) {
        for (int i = 0; i < MOVE_COUNT; i++) {
            if (moves[i] != null && moves[i] == move) {
                return i;
            }
        }
        return -1;
    }

    /** True when a move with this template name is known. */
    public boolean knows(String moveName) {
        for (Move move : moves) {
            if (move != null && move.getName().equalsIgnoreCase(moveName)) {
                return true;
            }
        }
        return false;
    }
}
