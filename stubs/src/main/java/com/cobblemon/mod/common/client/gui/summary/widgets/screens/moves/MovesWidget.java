// Stand-in for Cobblemon's summary MovesWidget: the moves tab, one MoveSlotWidget per move slot of the selected Pokémon.
package com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves;

import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.client.gui.summary.widgets.SoundlessWidget;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;

public class MovesWidget extends SoundlessWidget {
    public static final int WIDTH = 133;
    public static final int HEIGHT = 120;
    private static final int SLOT_SPACING = 28;

    private final Summary summary;
    private final List<MoveSlotWidget> moveSlots = new ArrayList<>();

    public MovesWidget(int x, int y, Summary summary) {
        super(x, y, WIDTH, HEIGHT, class_2561.method_43470("Moves"));
        this.summary = summary;
        Pokemon pokemon = summary.getSelectedPokemon();
        for (int slot = 0; slot < MoveSet.MOVE_COUNT; slot++) {
            moveSlots.add(new MoveSlotWidget(x + 4, y + 4 + slot * SLOT_SPACING, pokemon.getMoveSet().get(slot), pokemon, this));
        }
    }

    public Summary getSummary() {
        return summary;
    }

    /** The four slot widgets (the summary adds them as its own children). */
    public List<MoveSlotWidget> getMoveSlots() {
        return Collections.unmodifiableList(moveSlots);
    }

    /** The panel behind the slots takes no click itself, so a click reaches the move slot under it. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        context.method_25294(x, y, x + field_22758, y + field_22759, 0xFF1E1E1E);
    }
}
