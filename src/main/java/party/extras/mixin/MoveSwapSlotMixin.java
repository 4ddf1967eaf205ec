/*
 * Takes over clicks and drawing for each row of Cobblemon's move-swap list, using
 * MoveSwapCategoryTracker as shared state that says which rows are category separators, which
 * moves are disabled and which Pokémon is shown. Separator rows are drawn as labelled coloured
 * headers and refuse clicks. Move rows are drawn as a tile from SummaryMoveTileRenderer, darkened
 * with a learn-level badge when the tracker marks the move disabled, and passed to
 * MoveTooltipHelper when hovered. Both handlers cancel the screen's own code for the rows they
 * take over, so the original logic runs only for rows neither branch claims.
 */
package party.extras.mixin;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Field;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import party.extras.cobblemon.client.MoveSwapCategoryTracker;
import party.extras.cobblemon.client.SummaryMoveTileRenderer;
import party.extras.cobblemon.client.tooltip.MoveTooltipHelper;

/**
 * Mixin for MoveSwapScreen.MoveSlot inner class.
 * Handles separator rendering and move highlighting for category grouping.
 */
@Mixin(value = MoveSwapScreen.MoveSlot.class, remap = false)
public abstract class MoveSwapSlotMixin {

    /**
     * The slot's own move; when null the custom tile, overlay and tooltip are all skipped and the
     * original render runs.
     */
    @Shadow @Final private MoveTemplate move;

    /**
     * Runs before the original click handler; setting a return value on this cancellable callback
     * stops that handler, so the slot reports the click as unhandled.
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true, remap = true)
    private void onMouseClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        // Separator rows are checked by slot instance rather than by index, so this applies
        // whether or not category grouping is currently active.
        if (MoveSwapCategoryTracker.isSeparatorSlot(this)) {
            cir.setReturnValue(false);
            return;
        }
        // No return is needed after this, since it is the last step; a disabled move simply cannot
        // be picked as the swap target.
        if (move != null && MoveSwapCategoryTracker.isDisabledMove(move)) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Render hook with the row geometry; x and y are the row's top-left corner and index is the
     * row's position in the list.
     */
    @Inject(method = "render", at = @At("HEAD"), cancellable = true, remap = true)
    private void onRenderHead(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta, CallbackInfo ci) {
        // A separator is drawn only while grouping is active; if the tracker is inactive, this
        // falls through to the move branch below.
        if (MoveSwapCategoryTracker.isActive() && MoveSwapCategoryTracker.isSeparator(index)) {
            renderSeparator(context, index, y, x, entryWidth, entryHeight);
            ci.cancel();
            return;
        }

        // The separator check is repeated so that an inactive tracker still never draws a move
        // tile over a separator index.
        if (move != null && !MoveSwapCategoryTracker.isSeparator(index)) {
            Pokemon pokemon = MoveSwapCategoryTracker.getCurrentPokemon();
            // Normal is the fallback type when no Pokémon is known or the effective-type lookup
            // throws.
            ElementalType actualType = ElementalTypes.INSTANCE.getNORMAL();
            try {
                if (pokemon != null) {
                    actualType = move.getEffectiveElementalType(pokemon);
                }
            } catch (Exception e) {
                // Fallback to Normal
            }

            // Render custom PP bar tile - use wider width and shift left to match summary panel
            SummaryMoveTileRenderer.renderMoveSwapTile(context, x - 9, y, entryWidth + 9, entryHeight, move, partyExtras$getPpRaisedStages(), actualType, pokemon, hovered, true);

            // The overlay starts 9px left of x to cover the widened tile and reaches 3px below the
            // row's bottom edge.
            if (MoveSwapCategoryTracker.isDisabledMove(move)) {
                // Full dark overlay (same as summary panel) shifted left to match tile
                context.method_25294(x - 9, y, x + entryWidth, y + entryHeight + 3, 0x90000000);
                
                // Show learn level label
                int level = MoveSwapCategoryTracker.getFutureMoveLevel(move.getName());
                // A level of 0 or less gets no badge, only the dark overlay.
                if (level > 0) {
                    class_327 font = class_310.method_1551().field_1772;
                    String levelText = "Lv. " + level;
                    class_4587 pose = context.method_51448();
                    pose.method_22903();
                    
                    // Scale to match summary panel's move pill labels
                    float scale = 0.85f;
                    // Everything until the matching pop is drawn at 85%, so screen positions are
                    // divided by the scale before use.
                    pose.method_22905(scale, scale, 1.0f);
                    
                    // Calculate width and position for top-right
                    int scaledTextWidth = (int)(font.method_1727(levelText) * scale);
                    // With x=100, entryWidth=120 and a 30-unit text, the scaled width is 25 and
                    // textX is (int)(189/0.85)=222, which lands at about 188.7 on screen, so the
                    // text ends 6px inside the right edge.
                    int textX = (int)((x + entryWidth - scaledTextWidth - 6) / scale);
                    int textY = (int)((y + 4) / scale);
                    
                    // Background for the level label
                    int bgX1 = textX - 2;
                    int bgY1 = textY - 1;
                    // The unscaled text width is used because this rectangle is drawn inside the
                    // scaled pose, where the text has its full width.
                    int bgX2 = textX + font.method_1727(levelText) + 2;
                    int bgY2 = textY + 9;
                    // The background extends 2 units on each side of the text, 1 unit above it and
                    // 9 units below textY.
                    context.method_25294(bgX1, bgY1, bgX2, bgY2, 0xB0000000);
                    // Accent border
                    context.method_25294(bgX1, bgY1, bgX2, bgY1 + 1, 0x50FFFFFF);
                    context.method_25294(bgX1, bgY1, bgX1 + 1, bgY2, 0x50FFFFFF);
                    
                    context.method_51439(font, class_2561.method_43470(levelText), textX, textY, 0xFFFFFF, false);
                    
                    // Popping restores the unscaled pose so the scale cannot leak into later rows.
                    pose.method_22909();
                }
            }

            if (hovered) {
                if (!MoveSwapCategoryTracker.isMouseOverDropdown(mouseX, mouseY)) {
                    // The tooltip prefers the left side when the cursor is over the left half of
                    // the row.
                    boolean preferLeft = mouseX <= x + entryWidth / 2;
                    MoveTooltipHelper.setHoveredMove(move, MoveSwapCategoryTracker.getCurrentPokemon(), mouseX, mouseY, preferLeft);
                }
            }
            // Cancelling after the custom tile stops the original row drawing from painting over
            // it.
            ci.cancel();
        }
    }

    /**
     * Reads the slot's ppRaisedStages field by reflection; a missing field, a failed read or a
     * non-numeric value all give 0.
     */
    @Unique
    private int partyExtras$getPpRaisedStages() {
        try {
            Field field = getClass().getDeclaredField("ppRaisedStages");
            field.setAccessible(true);
            Object value = field.get(this);
            if (!(value instanceof Number number)) return 0;
            return number.intValue();
        } catch (Exception e) {
            return 0;
        }
    }

    @Unique
    private void renderSeparator(class_332 context, int index, int y, int x, int entryWidth, int entryHeight) {
        String label = MoveSwapCategoryTracker.getSeparatorLabel(index);
        int color = MoveSwapCategoryTracker.getSeparatorColor(index);
        
        class_327 font = class_310.method_1551().field_1772;
        int textWidth = font.method_1727(label);
        // The box starts 2px below the row top and is 12px tall.
        int boxY = y + 2;
        int separatorHeight = 12;
        
        // Separator box - shifted 9px left to match summary panel's move tiles
        int bgDark = 0x80000000;
        int bgLight = 0x40000000;
        // A dark fill, then a lighter 1px line along the top and a 1px line along the bottom.
        context.method_25294(x - 9, boxY, x + entryWidth, boxY + separatorHeight, bgDark);
        context.method_25294(x - 9, boxY, x + entryWidth, boxY + 1, bgLight);
        context.method_25294(x - 9, boxY + separatorHeight - 1, x + entryWidth, boxY + separatorHeight, 0x60000000);
        
        // Left color bar
        context.method_25294(x - 9, boxY + 1, x - 9 + 4, boxY + separatorHeight - 1, color | 0xFF000000);
        // Because & binds before |, this keeps the label colour's RGB at half alpha; for 0x3366CC
        // the 4px bar is 0xFF3366CC and this 1px edge is 0x803366CC.
        context.method_25294(x - 9 + 4, boxY + 1, x - 9 + 5, boxY + separatorHeight - 1, color & 0xFFFFFF | 0x80000000);
        
        // Centered text with shadow
        int textX = x + (entryWidth - textWidth) / 2 - 4; // Slightly left of center for the reduced bar
        // A 12px box and an 8px text line give 2px of padding, plus 1, so the text sits 3px below
        // boxY.
        int textY = boxY + (separatorHeight - 8) / 2 + 1;
        class_4587 pose = context.method_51448();
        pose.method_22903();
        pose.method_22905(0.9f, 0.9f, 1.0f);
        // The coordinates are divided by 0.9 to cancel the scale pushed just above, so the text
        // lands near textX and textY on screen.
        context.method_51439(font, class_2561.method_43470(label), (int)(textX / 0.9f), (int)(textY / 0.9f), 0xFFFFFFFF, true);
        pose.method_22909();
    }
}
