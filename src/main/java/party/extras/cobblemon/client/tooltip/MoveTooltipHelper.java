package party.extras.cobblemon.client.tooltip;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;

import party.extras.cobblemon.client.CustomTooltipRenderer;

/**
 * Holds the move hovered on the move-swap screen until the list has finished rendering, so the
 * tooltip is drawn on top of every entry instead of under the entries drawn after it.
 */
public final class MoveTooltipHelper {

    /**
     * One pending tooltip shared by every entry. Each frame overwrites it, and the draw clears it.
     */
    private static MoveTemplate hoveredMove;
    private static Pokemon hoveredPokemon;
    private static int hoveredMouseX;
    private static int hoveredMouseY;
    private static boolean hoveredPreferLeft;

    private MoveTooltipHelper() {
    }

    /**
     * Called from each entry's render while it is hovered; only records the move. If several
     * entries report in one frame, the last one wins.
     */
    public static void setHoveredMove(MoveTemplate move, Pokemon pokemon, int mouseX, int mouseY, boolean preferLeft) {
        hoveredMove = move;
        hoveredPokemon = pokemon;
        hoveredMouseX = mouseX;
        hoveredMouseY = mouseY;
        hoveredPreferLeft = preferLeft;
    }

    /**
     * Draws the recorded move once, then forgets it, so a frame in which no entry reports a hover
     * shows no tooltip.
     */
    public static void renderDeferredTooltip(class_332 graphics) {
        MoveTemplate move = hoveredMove;
        Pokemon pokemon = hoveredPokemon;
        // Cleared before the null check and before drawing, so a draw that throws is not repeated
        // on the next frame.
        hoveredMove = null;
        hoveredPokemon = null;
        if (move == null) {
            return;
        }

        try {
            // This screen has no current PP, so the tooltip shows the move's base PP as both
            // values.
            List<class_2561> lines = MoveTooltipBuilder.buildTooltip(move, move.getPp(), move.getPp(), pokemon);
            // An empty list means nothing was built, not even the title, so nothing is drawn.
            if (lines.isEmpty()) {
                return;
            }

            // Same type rule as the move-swap tile: the effective type needs the Pokemon.
            ElementalType type = pokemon != null ? move.getEffectiveElementalType(pokemon) : move.getElementalType();
            DamageCategory category = move.getDamageCategory();
            // Throws if the type is null; the catch below then skips the tooltip.
            int typeColor = type.getHue();

            // The mouse position and side preference are not cleared; the next setHoveredMove
            // overwrites them.
            CustomTooltipRenderer.renderMoveTooltipWithIcons(graphics, lines, hoveredMouseX, hoveredMouseY,
                    typeColor, type, category, hoveredPreferLeft);
        } catch (Exception e) {
            // Silent error handling
        }
    }
}
