// Stand-in for Cobblemon's Summary screen: a party member's info or moves tab, with the party (or the move swap list) in the side panel.
package com.cobblemon.mod.common.client.gui.summary;

import com.cobblemon.mod.common.api.gui.GuiUtilsKt;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.gui.summary.widgets.SummaryButton;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.info.InfoWidget;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSlotWidget;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MovesWidget;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;

public class Summary extends class_437 {
    /** The summary panel is SUMMARY_WIDTH x SUMMARY_HEIGHT, centred in the window. */
    public static final int SUMMARY_WIDTH = 331;
    public static final int SUMMARY_HEIGHT = 161;
    public static final int MAIN_INFO = 0;
    public static final int MAIN_MOVES = 1;
    public static final int SIDE_PARTY = 0;
    public static final int SIDE_MOVE_SWAP = 1;
    /** Offsets of the content area and the side panel from the panel's top-left corner. */
    public static final int CONTENT_X = 77;
    public static final int CONTENT_Y = 12;
    public static final int SIDE_X = 216;
    public static final int SIDE_Y = 24;
    public static final int SIDE_WIDTH = 114;
    public static final int SIDE_HEIGHT = 113;
    private static final class_2960 TYPES = class_2960.method_60655("cobblemon", "textures/gui/types.png");

    private final ArrayList<Pokemon> party = new ArrayList<>();
    private Pokemon selectedPokemon;
    private int mainScreenIndex = MAIN_INFO;
    private int sideScreenIndex = SIDE_PARTY;
    private MovesWidget movesWidget;
    private MoveSwapScreen moveSwapScreen;
    private Move swapReplacedMove;
    private final List<class_339> summaryWidgets = new ArrayList<>();

    /** Shows the party's Pokémon (empty slots dropped) with the first one selected. */
    public Summary(Collection<? extends Pokemon> party) {
        this(party, 0);
    }

    /**
     * Shows the party's Pokémon (empty slots dropped) with the one at this index of the given
     * collection selected, or the first one if that slot is empty.
     */
    public Summary(Collection<? extends Pokemon> party, int selection) {
        super(class_2561.method_43470("Summary"));
        List<Pokemon> given = new ArrayList<>(party);
        for (Pokemon pokemon : given) {
            if (pokemon != null) {
                this.party.add(pokemon);
            }
        }
        Pokemon chosen = selection >= 0 && selection < given.size() ? given.get(selection) : null;
        this.selectedPokemon = chosen != null ? chosen : (this.party.isEmpty() ? null : this.party.get(0));
    }

    @Override
    protected void method_25426() {
        rebuildWidgets();
    }

    /** Removes this screen's widgets and adds them again for the current tab, side panel and selection. */
    private void rebuildWidgets() {
        for (class_339 widget : summaryWidgets) {
            method_37066(widget);
        }
        summaryWidgets.clear();
        movesWidget = null;
        int baseX = (field_22789 - SUMMARY_WIDTH) / 2;
        int baseY = (field_22790 - SUMMARY_HEIGHT) / 2;

        add(new SummaryButton(baseX + CONTENT_X + 8, baseY + 1, 40, 10, class_2561.method_43470("Info"),
                mainScreenIndex == MAIN_INFO, () -> showMainScreen(MAIN_INFO)));
        add(new SummaryButton(baseX + CONTENT_X + 50, baseY + 1, 40, 10, class_2561.method_43470("Moves"),
                mainScreenIndex == MAIN_MOVES, () -> showMainScreen(MAIN_MOVES)));

        if (selectedPokemon != null) {
            if (mainScreenIndex == MAIN_INFO) {
                add(new InfoWidget(baseX + CONTENT_X, baseY + CONTENT_Y, selectedPokemon));
            } else {
                movesWidget = new MovesWidget(baseX + CONTENT_X, baseY + CONTENT_Y, this);
                add(movesWidget);
                for (MoveSlotWidget slot : movesWidget.getMoveSlots()) {
                    add(slot);
                }
            }
        }

        if (sideScreenIndex == SIDE_MOVE_SWAP && movesWidget != null) {
            if (moveSwapScreen == null) {
                moveSwapScreen = new MoveSwapScreen(baseX + SIDE_X + 3, baseY + SIDE_Y, SIDE_WIDTH - 5, SIDE_HEIGHT - 1,
                        movesWidget, swapReplacedMove);
            }
            add(moveSwapScreen);
        } else {
            sideScreenIndex = SIDE_PARTY;
            moveSwapScreen = null;
            for (int i = 0; i < party.size(); i++) {
                Pokemon pokemon = party.get(i);
                if (pokemon == null) {
                    continue;
                }
                int index = i;
                class_2561 label = pokemon.getDisplayName().method_10852(class_2561.method_43470(" Lv." + pokemon.getLevel()));
                add(new SummaryButton(baseX + SIDE_X + 3, baseY + SIDE_Y + 3 + i * 18, SIDE_WIDTH - 6, 16, label,
                        pokemon == selectedPokemon, () -> selectSlot(index)));
            }
        }
    }

    private void add(class_339 widget) {
        summaryWidgets.add(widget);
        method_37063(widget);
    }

    /** Rebuilds the widgets if the screen has been initialised. */
    private void refresh() {
        if (field_22787 != null) {
            rebuildWidgets();
        }
    }

    /** Dims the world, then draws the panel, the selected Pokémon's name, level and type icons. */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        int baseX = (field_22789 - SUMMARY_WIDTH) / 2;
        int baseY = (field_22790 - SUMMARY_HEIGHT) / 2;
        context.method_25294(baseX, baseY, baseX + SUMMARY_WIDTH, baseY + SUMMARY_HEIGHT, 0xFF303840);
        context.method_25294(baseX + SIDE_X, baseY + SIDE_Y, baseX + SIDE_X + SIDE_WIDTH, baseY + SIDE_Y + SIDE_HEIGHT, 0xFF242A30);
        if (selectedPokemon == null) {
            return;
        }
        context.method_51439(field_22793, selectedPokemon.getDisplayName(), baseX + 6, baseY + 4, 0xFFFFFFFF, false);
        context.method_51439(field_22793, class_2561.method_43470("Lv. " + selectedPokemon.getLevel()), baseX + 6, baseY + 14, 0xFFFFFFFF, false);
        drawTypeIcon(context, selectedPokemon.getPrimaryType(), baseX + 30, baseY + 123);
        if (selectedPokemon.getSecondaryType() != null) {
            drawTypeIcon(context, selectedPokemon.getSecondaryType(), baseX + 50, baseY + 123);
        }
    }

    private void drawTypeIcon(class_332 context, ElementalType type, int x, int y) {
        context.method_25293(TYPES, x, y, 18, 18, type.getTextureXMultiplier() * 36, 0, 36, 36, 648, 36);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        GuiUtilsKt.useGraphics(context);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    // ---- harness members ----

    public Pokemon getSelectedPokemon() {
        return selectedPokemon;
    }

    public int getMainScreenIndex() {
        return mainScreenIndex;
    }

    public int getSideScreenIndex() {
        return sideScreenIndex;
    }

    /** The party as this screen holds it (a copy). */
    public List<Pokemon> getParty() {
        return Collections.unmodifiableList(new ArrayList<>(party));
    }

    /** The moves tab widget, or null on the info tab. */
    public MovesWidget getMovesWidget() {
        return movesWidget;
    }

    /** The move swap list in the side panel, or null while the party is shown there. */
    public MoveSwapScreen getMoveSwapScreen() {
        return moveSwapScreen;
    }

    /** Switches to the info (0) or moves (1) tab; leaving the moves tab closes the move swap list. */
    public void showMainScreen(int index) {
        mainScreenIndex = index;
        if (index != MAIN_MOVES) {
            sideScreenIndex = SIDE_PARTY;
            moveSwapScreen = null;
        }
        refresh();
    }

    /** Shows the party (0) or the move swap list in add mode (1) in the side panel. */
    public void showSideScreen(int index) {
        if (index == SIDE_MOVE_SWAP) {
            openMoveSwap(null);
        } else {
            closeMoveSwap();
        }
    }

    /** Moves tab with the move swap list for replacing this move (null: adding to an empty slot). */
    public void openMoveSwap(Move replacedMove) {
        mainScreenIndex = MAIN_MOVES;
        sideScreenIndex = SIDE_MOVE_SWAP;
        swapReplacedMove = replacedMove;
        moveSwapScreen = null;
        refresh();
    }

    /** Shows the party again in the side panel. */
    public void closeMoveSwap() {
        sideScreenIndex = SIDE_PARTY;
        moveSwapScreen = null;
        swapReplacedMove = null;
        refresh();
    }

    /** Selects the party member at this index of the summary's party list and shows the party. */
    public void selectSlot(int index) {
        if (index < 0 || index >= party.size() || party.get(index) == null) {
            return;
        }
        selectedPokemon = party.get(index);
        sideScreenIndex = SIDE_PARTY;
        moveSwapScreen = null;
        refresh();
    }
}
