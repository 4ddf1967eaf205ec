// Stand-in for Cobblemon's summary MoveSlotWidget: one move slot of the moves tab (name and PP); a click opens the move swap list for it.
package com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.client.gui.summary.widgets.SoundlessWidget;
import com.cobblemon.mod.common.client.render.RenderHelperKt;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;

public class MoveSlotWidget extends SoundlessWidget {
    public static final int WIDTH = 125;
    public static final int HEIGHT = 26;
    private static final class_2960 FONT = class_2960.method_60655("cobblemon", "default");

    private final Move move;
    private final Pokemon pokemon;
    private final MovesWidget movesWidget;

    /** @param move the move in this slot, or null for an empty slot */
    public MoveSlotWidget(int x, int y, Move move, Pokemon pokemon, MovesWidget movesWidget) {
        super(x, y, WIDTH, HEIGHT, class_2561.method_43470(move == null ? "Empty" : move.getName()));
        this.move = move;
        this.pokemon = pokemon;
        this.movesWidget = movesWidget;
    }

    public Move getMove() {
        return move;
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        int colour = move == null ? 0xFF3A3A3A : 0xFF000000 | move.getTemplate().getElementalType().getHue();
        context.method_25294(x, y, x + field_22758, y + field_22759, colour);
        if (move == null) {
            RenderHelperKt.drawScaledText(context, FONT, class_2561.method_43470("Empty"), x + 4, y + 9, 0.9F, 1, 0, 0x999999, false, false, null, null);
            return;
        }
        RenderHelperKt.drawScaledText(context, FONT, move.getTemplate().getDisplayName(), x + 4, y + 3, 0.9F, 1, 0, 0xFFFFFF, false, true, null, null);
        RenderHelperKt.drawScaledText(context, FONT, class_2561.method_43470("PP " + move.getCurrentPp() + "/" + move.getMaxPp()),
                x + 4, y + 15, 0.7F, 1, 0, 0xFFFFFF, false, true, null, null);
    }

    /** Opens the move swap list to replace this move (or to fill this empty slot). */
    @Override
    public void method_25348(double mouseX, double mouseY) {
        movesWidget.getSummary().openMoveSwap(move);
    }
}
