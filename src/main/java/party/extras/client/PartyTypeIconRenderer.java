/*
 * Overlays small elemental-type icons on each occupied slot of Cobblemon's HUD party list. render
 * is the per-frame entry: it checks the config, the current screen, the HUD visibility states,
 * Cobblemon's hide-party toggle and whether a battle is active, then reads the client party
 * through reflection. For each Pokémon it takes the primary and secondary types, replaced by an
 * optional randomizer's types when that mod reports an active run. It then computes slot positions
 * that match the overlay layout and draws one or two scaled icons through renderTypeIcon. Any
 * failure silently skips drawing.
 */
package party.extras.client;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_4587;

import party.extras.config.PartyExtrasConfig;

/**
 * Draws small type icons over Cobblemon's party overlay slots
 * (with no screen open, or in the chat or battle screens).
 */
public class PartyTypeIconRenderer {

    /**
     * Sprite sheet of type icons in a single row, with each type's column chosen by its texture
     * multiplier.
     */
    private static final class_2960 TYPES_SMALL =
        class_2960.method_60655("cobblemon", "textures/gui/types_small.png");

    private static final int TYPE_ICON_SIZE = 18;
    /**
     * Scales 18-pixel icons down to about 7.2 screen pixels, which is why a second icon sits 7
     * pixels to the right.
     */
    private static final float SCALE = 0.4f;
    // Party overlay slot layout
    private static final int SLOT_HEIGHT = 30;
    private static final int SLOT_SPACING = 4;


    public static void render(class_332 context, float tickDelta) {
        
        if (!PartyExtrasConfig.get().showPartyTypeIcons) {
            return;
        }

        class_310 client = class_310.method_1551();
        
        // With a screen open, drawing continues only for the chat screen or for a screen whose
        // class name contains "BattleGUI".
        if (client.field_1755 != null) {
            boolean isChatScreen = client.field_1755 instanceof class_408;
            boolean isBattleGUI = client.field_1755.getClass().getName().contains("BattleGUI");
            if (!isChatScreen && !isBattleGUI) {
                return;
            }
        }

        // Two further client display states also suppress the icons.
        if (client.field_1690.field_1842 || client.method_53526().method_53536()) {
            return;
        }

        // Reads Cobblemon's hide-party toggle by reflection. If the class or field cannot be read,
        // the exception is ignored and the icons are still drawn.
        try {
            Class<?> hidePartyBindingClass = Class.forName(
                "com.cobblemon.mod.common.client.keybind.keybinds.HidePartyBinding"
            );
            Field instanceField = hidePartyBindingClass.getDeclaredField("INSTANCE");
            Object instance = instanceField.get(null);
            Field shouldHideField = hidePartyBindingClass.getDeclaredField("shouldHide");
            shouldHideField.setAccessible(true);
            boolean shouldHide = (Boolean) shouldHideField.get(instance);
            if (shouldHide) {
                return;
            }
        } catch (Exception e) {
        }

        // Any active battle stops drawing here, even though a battle screen passed the screen
        // check above.
        if (CobblemonClient.INSTANCE.getBattle() != null) {
            return;
        }

        try {
            var storage = CobblemonClient.INSTANCE.getStorage();
            
            // The party is read from a non-public field of the client storage, so the field name
            // must match Cobblemon's storage class.
            Field partyField = storage.getClass().getDeclaredField("party");
            partyField.setAccessible(true);
            Object party = partyField.get(storage);
            
            if (party == null) return;
            
            Method getSlotsMethod = party.getClass().getMethod("getSlots");
            List<Pokemon> slots = (List<Pokemon>) getSlotsMethod.invoke(party);
            
            // Nothing is drawn when the slot list is missing or every slot is empty.
            if (slots == null || slots.stream().noneMatch(p -> p != null)) {
                return;
            }

            Method getSelectedSlotMethod = storage.getClass().getMethod("getSelectedSlot");
            int selectedSlot = (Integer) getSelectedSlotMethod.invoke(storage);
            
            int totalHeight = slots.size() * SLOT_HEIGHT;
            int midY = client.method_22683().method_4502() / 2;
            // Centers the list vertically, shifted up 10 pixels. For example, 6 slots on a
            // 240-pixel-high window give 120 - 90 - 10 = 20.
            int startY = midY - (totalHeight / 2) - 10;

            // Type icon X position
            int baseTypeX = 31;

            for (int i = 0; i < slots.size(); i++) {
                Pokemon pokemon = slots.get(i);
                if (pokemon == null) continue;

                // The selected slot is shifted right
                int selectedShiftX = (selectedSlot == i) ? 6 : 0;
                // Each slot advances 34 pixels, so with startY=20, slot 2 starts at 88 and its
                // icon row at 105.
                int typeY = startY + (SLOT_HEIGHT + SLOT_SPACING) * i;
                
                ElementalType primaryType = pokemon.getPrimaryType();
                ElementalType secondaryType = pokemon.getSecondaryType();
                
                String[] randomizedTypes = getRandomizedTypes(pokemon);
                // Randomized types override Pokémon data. An unknown primary name keeps the real
                // primary, while a missing or unknown secondary removes the secondary.
                if (randomizedTypes != null) {
                    ElementalType randPrimary = getElementalType(randomizedTypes[0]);
                    if (randPrimary != null) {
                        primaryType = randPrimary;
                    }
                    if (randomizedTypes.length > 1 && randomizedTypes[1] != null) {
                        secondaryType = getElementalType(randomizedTypes[1]);
                    } else {
                        secondaryType = null;
                    }
                }
                
                // A lone type shifts 7 pixels right so that it sits where the pair would be
                // centered.
                int typeX = secondaryType != null
                    ? baseTypeX + selectedShiftX
                    : baseTypeX + selectedShiftX + 7;
                
                // Icon row offset within the slot
                typeY += 17;

                renderTypeIcon(context, typeX, typeY, primaryType);

                if (secondaryType != null) {
                    renderTypeIcon(context, typeX + 7, typeY, secondaryType);
                }
            }

        } catch (Exception e) {
        }
    }

    private static void renderTypeIcon(class_332 context, int x, int y, ElementalType type) {
        try {
            // Selects the icon's column in the sheet: each column is 18 pixels wide, stepped by
            // the type's multiplier.
            int uOffset = TYPE_ICON_SIZE * type.getTextureXMultiplier();

            class_4587 pose = context.method_51448();
            pose.method_22903();
            // Raises the icons to z 6000 with depth testing and depth writes off so they draw over
            // the overlay. Both are restored after the pop.
            pose.method_46416(0f, 0f, 6000f);
            RenderSystem.disableDepthTest();
            RenderSystem.depthMask(false);

            pose.method_22905(SCALE, SCALE, 1f);
            // Coordinates are divided by the scale so that, after scaling, the icon lands at x,y.
            // For example, x=31 becomes 77 after truncation and ends up at about 30.8 on screen.
            float scaledX = x / SCALE;
            float scaledY = y / SCALE;

            context.method_25290(
                TYPES_SMALL,
                (int) scaledX, (int) scaledY,
                uOffset, 0,
                TYPE_ICON_SIZE, TYPE_ICON_SIZE,
                324, TYPE_ICON_SIZE
            );

            pose.method_22909();
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();

        } catch (Exception e) {
        }
    }

    /**
     * Queries the optional randomizer by reflection, returning null if it is absent, not running,
     * not randomizing types, or if any call fails.
     */
    private static String[] getRandomizedTypes(Pokemon pokemon) {
        try {
            Class<?> randomizerClientClass = Class.forName("cobblemon.randomizer.client.RandomizerClient");
            
            Method isRunActive = randomizerClientClass.getMethod("isRunActive");
            Method isRandomTypes = randomizerClientClass.getMethod("isRandomTypes");
            
            boolean runActive = (Boolean) isRunActive.invoke(null);
            boolean randomTypes = (Boolean) isRandomTypes.invoke(null);
            
            if (!runActive || !randomTypes) {
                return null;
            }
            
            Method getTypesForSpecies = randomizerClientClass.getMethod("getTypesForSpecies", String.class);
            String speciesName = pokemon.getSpecies().getName();
            return (String[]) getTypesForSpecies.invoke(null, speciesName);
            
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Resolves a type name through Cobblemon's type registry. It returns null when reflection
     * fails, and otherwise passes on whatever the registry lookup returns.
     */
    private static ElementalType getElementalType(String typeName) {
        try {
            Field instanceField = ElementalTypes.class.getDeclaredField("INSTANCE");
            Object instance = instanceField.get(null);
            
            Method getMethod = instance.getClass().getMethod("get", String.class);
            return (ElementalType) getMethod.invoke(instance, typeName);
        } catch (Exception e) {
            return null;
        }
    }
}
