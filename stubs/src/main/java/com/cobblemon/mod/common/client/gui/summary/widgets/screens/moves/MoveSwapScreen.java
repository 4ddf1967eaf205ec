// Stand-in for Cobblemon's MoveSwapScreen: the side-panel list of moves the selected Pokémon can learn into a move slot.
package com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.client.gui.summary.widgets.common.SummaryScrollList;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4265;
import net.minecraft.class_6379;

public class MoveSwapScreen extends SummaryScrollList<MoveSwapScreen.MoveSlot> {
    public static final int ITEM_HEIGHT = 34;

    private final MovesWidget movesWidget;
    /** The move being replaced, or null when a move is added to an empty slot. */
    private final Move replacedMove;
    private final Pokemon pokemon;

    /**
     * Lists the Pokémon's relearnable moves, then, when a move is being replaced, a "forget"
     * entry (no move) that empties the slot.
     */
    public MoveSwapScreen(int x, int y, int width, int height, MovesWidget movesWidget, Move replacedMove) {
        super(x, y, width, height, ITEM_HEIGHT);
        this.movesWidget = movesWidget;
        this.replacedMove = replacedMove;
        this.pokemon = movesWidget.getSummary().getSelectedPokemon();
        // This stub lists every relearnable move, including moves the Pokémon already knows, and
        // gives each row 0 raised PP stages. Cobblemon leaves out known moves and takes the stages
        // from the benched move.
        for (MoveTemplate move : pokemon.getRelearnableMoves()) {
            addEntry(new MoveSlot(this, move, 0, pokemon));
        }
        if (replacedMove != null) {
            addEntry(new MoveSlot(this, null, 0, pokemon));
        }
    }

    public int addEntry(MoveSlot entry) {
        return method_25321(entry);
    }

    public MovesWidget getMovesWidget() {
        return movesWidget;
    }

    public Move getReplacedMove() {
        return replacedMove;
    }

    /** The list's rows, in order. */
    public List<MoveSlot> getSlots() {
        return method_25396();
    }

    /** Puts the chosen move into the slot (or empties it for the forget entry) and closes the list. */
    void choose(MoveTemplate move, int ppRaisedStages) {
        // In this stub the move set is changed directly on the client, whereas Cobblemon's list
        // sends the choice to the server in a packet.
        MoveSet moveSet = pokemon.getMoveSet();
        int slot = replacedMove == null ? -1 : moveSet.indexOf(replacedMove);
        if (move == null) {
            if (slot >= 0) {
                moveSet.setMove(slot, null);
            }
        } else {
            Move learnt = new Move(move, Integer.MAX_VALUE, ppRaisedStages);
            if (slot >= 0) {
                moveSet.setMove(slot, learnt);
            } else {
                moveSet.add(learnt);
            }
        }
        movesWidget.getSummary().closeMoveSwap();
    }

    public static class MoveSlot extends class_4265.class_4266<MoveSlot> {
        private final MoveSwapScreen screen;
        private final MoveTemplate move;
        private final int ppRaisedStages;
        private final Pokemon pokemon;

        /** @param move the move offered, or null for the forget entry */
        public MoveSlot(MoveSwapScreen screen, MoveTemplate move, int ppRaisedStages, Pokemon pokemon) {
            this.screen = screen;
            this.move = move;
            this.ppRaisedStages = ppRaisedStages;
            this.pokemon = pokemon;
        }

        public MoveTemplate getMove() {
            return move;
        }

        public int getPpRaisedStages() {
            return ppRaisedStages;
        }

        public Pokemon getPokemon() {
            return pokemon;
        }

        @Override
        public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                                 int mouseX, int mouseY, boolean hovered, float delta) {
            class_327 font = class_310.method_1551().field_1772;
            if (move == null) {
                context.method_25294(x, y, x + entryWidth, y + entryHeight, hovered ? 0xFF5A3030 : 0xFF402020);
                context.method_51439(font, class_2561.method_43470("Forget"), x + 4, y + (entryHeight - 8) / 2, 0xFFFFFFFF, false);
                return;
            }
            int maxPp = move.getPp() + ppRaisedStages * move.getPp() / 5;
            int hue = move.getElementalType().getHue();
            context.method_25294(x, y, x + entryWidth, y + entryHeight, hovered ? 0xFF000000 | hue : 0xC0000000 | hue);
            context.method_51439(font, move.getDisplayName(), x + 4, y + 3, 0xFFFFFFFF, false);
            context.method_51439(font, class_2561.method_43470("PP: " + maxPp), x + 4, y + entryHeight - 10, 0xFFFFFFFF, false);
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            if (button != 0) {
                return false;
            }
            screen.choose(move, ppRaisedStages);
            return true;
        }

        @Override
        public List<? extends class_364> method_25396() {
            return List.of();
        }

        @Override
        public List<? extends class_6379> method_37025() {
            return List.of();
        }
    }
}
