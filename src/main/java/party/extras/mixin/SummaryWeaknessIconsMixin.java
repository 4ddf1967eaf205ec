/*
 * Draws a row of small type icons listing the selected Pokemon's x4 and x2 weaknesses under the
 * Summary screen, after that screen has finished its own rendering. The render hook checks the
 * config flag and the shadowed selection, then asks PokemonWeaknessHelper for the categorized
 * weaknesses. It lays out a "x4:" label with up to three icons, then a "x2:" label with more
 * icons, moving left to right until a horizontal limit is passed. Each icon goes through
 * renderSmallTypeIcon, which halves an 18-pixel sprite.
 */
package party.extras.mixin;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import party.extras.cobblemon.client.gui.PokemonWeaknessHelper;
import party.extras.config.PartyExtrasConfig;

/**
 * Adds small type icons showing Pokemon weaknesses to the Summary GUI.
 * Uses vanilla Minecraft rendering.
 */
@Mixin(value = Summary.class, remap = false)
public abstract class SummaryWeaknessIconsMixin extends class_437 {

    /**
     * Read from the Summary instance this mixin is merged into; it is null while no Pokemon is
     * selected.
     */
    @Shadow
    protected Pokemon selectedPokemon;
    
    // Base GUI dimensions (original, before scaling)
    @Unique
    private static final int BASE_WIDTH = 331;
    @Unique
    private static final int BASE_HEIGHT = 161;
    
    // Types sprite sheet for small icons
    @Unique
    private static final class_2960 TYPES_SMALL = class_2960.method_60655("cobblemon", "textures/gui/types_small.png");

    /**
     * Needed only to satisfy the class_437 superclass constructor; Mixin merges this class into
     * Summary and never instantiates it.
     */
    protected SummaryWeaknessIconsMixin(class_2561 title) {
        super(title);
    }

    /**
     * Injected at RETURN so the icons are drawn after Summary's own render output, on top of it.
     * Remap is turned back on here because the target descriptor names a vanilla class.
     */
    @Inject(method = "render(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("RETURN"), remap = true)
    private void renderWeaknessIcons(class_332 graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (!PartyExtrasConfig.get().showWeaknessIcons) {
            return;
        }
        if (selectedPokemon == null) {
            return;
        }

        try {
            // Calculate center offset (screen may be larger than base GUI)
            int baseX = (field_22789 - BASE_WIDTH) / 2;
            // Integer halving centres the base layout: a field_22789 of 427 gives baseX (427 -
            // 331) / 2 = 48.
            int baseY = (field_22790 - BASE_HEIGHT) / 2;

            PokemonWeaknessHelper.WeaknessResult weaknesses = PokemonWeaknessHelper.getWeaknessesCategorized(selectedPokemon);
            if (weaknesses.x2Weaknesses.isEmpty() && weaknesses.x4Weaknesses.isEmpty()) {
                return;
            }

            int startX = baseX + 6;
            int startY = baseY + 150;
            // The limit is checked before each icon is drawn, so the last icon can start at maxX
            // and reach 9 pixels past it. With baseX 48, the row runs from 54 to 118.
            int maxX = baseX + 70;

            class_327 font = class_310.method_1551().field_1772;
            int iconSpacing = 10;  // 9px icon + 1px gap
            int currentX = startX;

            // Draw x4 weaknesses first in dark red, at most 3 icons
            if (!weaknesses.x4Weaknesses.isEmpty()) {
                String labelX4 = "§4x4:";  // Dark red
                graphics.method_51433(font, labelX4, currentX, startY, 0xFFFFFF, true);
                // The width is measured on the label without its formatting code, so the advance
                // matches the visible text; the extra 1 leaves a gap before the first icon.
                currentX += font.method_1727("x4:") + 1;

                int count = 0;
                for (ElementalType type : weaknesses.x4Weaknesses) {
                    if (count >= 3 || currentX > maxX) break;
                    renderSmallTypeIcon(graphics, currentX, startY - 1, type);
                    currentX += iconSpacing;
                    count++;
                }
                currentX += 2;
            }

            // Then draw x2 weaknesses in red
            if (!weaknesses.x2Weaknesses.isEmpty() && currentX < maxX) {
                String labelX2 = "§cx2:";  // Red
                graphics.method_51433(font, labelX2, currentX, startY, 0xFFFFFF, true);
                currentX += font.method_1727("x2:") + 1;

                for (ElementalType type : weaknesses.x2Weaknesses) {
                    if (currentX > maxX) break;
                    renderSmallTypeIcon(graphics, currentX, startY - 1, type);
                    currentX += iconSpacing;
                }
            }

        } catch (Exception e) {
            // Ignore rendering errors
        }
    }

    /**
     * Render a small type icon using the 18x18 sprite sheet scaled to 9x9.
     */
    @Unique
    private void renderSmallTypeIcon(class_332 graphics, int x, int y, ElementalType type) {
        try {
            int diameter = 18; // Original sprite size
            float scale = 0.5f; // Scale to 9x9
            // Icons sit side by side in the sheet, 18 pixels apart, so a multiplier of 3 selects u
            // = 54.
            int textureXOffset = diameter * type.getTextureXMultiplier();
            
            // Apply scaling transform
            class_4587 pose = graphics.method_51448();

            pose.method_22903();
            pose.method_22905(scale, scale, 1.0f);
            
            // Adjust position for scale
            float scaledX = x / scale;
            // Dividing by the scale undoes the halving for the position: x = 54 becomes 108 in
            // scaled space and lands back at 54. Division by 0.5 doubles an int, so the casts
            // below lose nothing.
            float scaledY = y / scale;
            
            graphics.method_25290(
                    TYPES_SMALL,
                    (int)scaledX, (int)scaledY,
                    textureXOffset, 0,
                    diameter, diameter,
                    diameter * 18, diameter
            );
            
            // Restores the pose saved by method_22903 above, which keeps the half scale confined
            // to this one icon.
            pose.method_22909();
        } catch (Exception e) {
            // Ignore icon rendering errors
        }
    }
}
