/*
 * After Cobblemon's party overlay draws, adds small type icons beside each occupied party slot
 * when the config option is on. The client storage's private party field and its slot list are
 * read by reflection, slot positions are recomputed from the window height and fixed slot sizes,
 * and each Pokémon's primary and optional secondary type are drawn from a scaled type sprite
 * sheet. When the Randomizer client class is present with an active random-types run, its species
 * types replace the Pokémon's own. Any reflection or drawing failure is swallowed, so that frame
 * simply shows no icons.
 */
package party.extras.mixin;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.PartyOverlay;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import party.extras.config.PartyExtrasConfig;

@Mixin(value = PartyOverlay.class, remap = false)
public class PartyOverlayMixin {

    @Unique private static final class_2960 TYPES_SMALL = class_2960.method_60655("cobblemon", "textures/gui/types_small.png");
    @Unique private static final int TYPE_ICON_SIZE = 18;
    @Unique private static final float SCALE = 0.3f;
    @Unique private static final int SLOT_HEIGHT = 30;
    @Unique private static final int SLOT_SPACING = 4;

    /**
     * Injecting at the tail draws the icons after the overlay's own content, so they sit on top of
     * it.
     */
    @Inject(method = "render", at = @At("TAIL"), remap = true)
    private void renderTypeIcons(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        if (!PartyExtrasConfig.get().showPartyTypeIcons) { return; }
        try {
            class_310 minecraft = class_310.method_1551();

            // Read the private party field via reflection
            Object storage = CobblemonClient.INSTANCE.getStorage();
            Field partyField = storage.getClass().getDeclaredField("party");
            partyField.setAccessible(true);
            Object party = partyField.get(storage);
            if (party == null) { return; }

            Method getSlotsMethod = party.getClass().getMethod("getSlots");
            List<Pokemon> slots = (List<Pokemon>) getSlotsMethod.invoke(party);
            // An empty party, or one with only empty slots, draws nothing.
            if (slots == null || slots.stream().noneMatch(p -> p != null)) { return; }

            Method getSelectedSlotMethod = storage.getClass().getMethod("getSelectedSlot");
            int selectedSlot = (int) getSelectedSlotMethod.invoke(storage);

            // Starting Y of the party slots
            int totalHeight = slots.size() * SLOT_HEIGHT;
            int midY = minecraft.method_22683().method_4502() / 2;
            // With 6 slots, totalHeight is 180; a window height of 270 gives midY=135 and
            // startY=35, and slot 2 then sits at 35+68=103 with its icons at y=109.
            int startY = midY - (totalHeight / 2) - 10;

            int panelX = 0;
            
            for (int index = 0; index < slots.size(); index++) {
                Pokemon pokemon = slots.get(index);
                if (pokemon == null) { continue; }
                
                // The selected slot is shifted 6px right, and its icons move with it.
                int selectedOffsetX = (selectedSlot == index) ? 6 : 0;
                int indexOffsetY = (SLOT_HEIGHT + SLOT_SPACING) * index;
                int indexY = startY + indexOffsetY;
                
                ElementalType primaryType = pokemon.getPrimaryType();
                ElementalType secondaryType = pokemon.getSecondaryType();
                
                // Randomizer compatibility: get randomized types if available (checked via reflection at runtime)
                String[] randomizedTypes = partyExtras$getRandomizedTypes(pokemon);
                if (randomizedTypes != null) {
                    // A type name the registry does not resolve keeps the Pokémon's own primary
                    // type.
                    ElementalType randPrimary = ElementalTypes.INSTANCE.get(randomizedTypes[0]);
                    if (randPrimary != null) {
                        primaryType = randPrimary;
                    }
                    if (randomizedTypes.length > 1 && randomizedTypes[1] != null) {
                        ElementalType randSecondary = ElementalTypes.INSTANCE.get(randomizedTypes[1]);
                        secondaryType = randSecondary; // might be null
                    } else {
                        // If randomized returned only one type (monotype), hide secondary
                        secondaryType = null;
                    }
                }
                
                // Position icons near the left edge
                int typeX = panelX + selectedOffsetX + 2; 
                int typeY = indexY + 6; // Slightly lower for better vertical alignment
                
                partyExtras$renderTypeIcon(context, typeX, typeY, primaryType);
                
                // At a scale of 0.3 an 18-unit icon is about 5.4px wide, so the 10px offset leaves
                // a gap of about 4.6px before the second icon.
                if (secondaryType != null) {
                    // Offset by scaled size + gap
                    partyExtras$renderTypeIcon(context, typeX + 10, typeY, secondaryType);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Unique
    private void partyExtras$renderTypeIcon(class_332 context, int x, int y, ElementalType type) {
        try {
            // The source u moves 18 units per multiplier step, so a multiplier of 3 samples from
            // u=54 in the 324×18 sheet.
            int uOffset = TYPE_ICON_SIZE * type.getTextureXMultiplier();
            class_4587 pose = context.method_51448();
            pose.method_22903();
            pose.method_22905(SCALE, SCALE, 1.0f);
            // Compensate for scale
            float scaledX = x / SCALE;
            // Positions are divided by the scale so that they map back to x and y on screen; x=8
            // becomes 26.67, cast to 26, which draws at about 7.8px.
            float scaledY = y / SCALE;
            context.method_25290(TYPES_SMALL, (int)scaledX, (int)scaledY, uOffset, 0.0f, TYPE_ICON_SIZE, TYPE_ICON_SIZE, 324, TYPE_ICON_SIZE);
            pose.method_22909();
        } catch (Exception ignored) {}
    }

    /**
     * Check if the Cobblemon Randomizer mod is active and running with random types.
     * Returns the randomized types for this species, or null if not applicable.
     * Uses reflection so Party Extras has no compile-time dependency on the Randomizer.
     */
    @Unique
    private String[] partyExtras$getRandomizedTypes(Pokemon pokemon) {
        try {
            // If the class is absent, this throws ClassNotFoundException and the method returns
            // null, so the Pokémon's own types are used.
            Class<?> randomizerClientClass = Class.forName("cobblemon.randomizer.client.RandomizerClient");

            // Check if there's an active run with Random Types enabled
            Method isRunActive = randomizerClientClass.getMethod("isRunActive");
            Method isRandomTypes = randomizerClientClass.getMethod("isRandomTypes");

            // Both methods are invoked on null, so they must be static; either flag being false
            // returns null.
            boolean runActive = (boolean) isRunActive.invoke(null);
            boolean randomTypes = (boolean) isRandomTypes.invoke(null);

            if (!runActive || !randomTypes) {
                return null;
            }

            // Get the randomized types for this species
            Method getTypesForSpecies = randomizerClientClass.getMethod("getTypesForSpecies", String.class);
            String speciesName = pokemon.getSpecies().getName();
            // The caller reads index 0 as the primary type and index 1, if present and non-null,
            // as the secondary.
            return (String[]) getTypesForSpecies.invoke(null, speciesName);
        } catch (ClassNotFoundException e) {
            // Randomizer mod not installed
            return null;
        } catch (Exception e) {
            // Something went wrong with reflection, but don't crash
            return null;
        }
    }
}
