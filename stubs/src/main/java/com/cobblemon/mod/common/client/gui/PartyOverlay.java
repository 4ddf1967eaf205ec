// Stand-in for Cobblemon's PartyOverlay HUD: the client party's slots down the left edge of the screen.
package com.cobblemon.mod.common.client.gui;

import com.cobblemon.mod.common.api.gui.GuiUtilsKt;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.keybind.keybinds.HidePartyBinding;
import com.cobblemon.mod.common.client.storage.ClientParty;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class PartyOverlay {
    public static final int SLOT_HEIGHT = 30;
    public static final int SLOT_SPACING = 4;
    public static final int SLOT_WIDTH = 62;

    /** Draws one box per occupied slot, the selected one shifted 6 px right, unless hidden or the party is empty. */
    public void method_1753(class_332 context, class_9779 tickCounter) {
        GuiUtilsKt.useGraphics(context);
        if (HidePartyBinding.INSTANCE.getShouldHide()) {
            return;
        }
        ClientStorageManager storage = CobblemonClient.INSTANCE.getStorage();
        ClientParty party = storage.getMyParty();
        if (party == null) {
            return;
        }
        List<Pokemon> slots = party.getSlots();
        if (slots.stream().noneMatch(p -> p != null)) {
            return;
        }
        class_310 client = class_310.method_1551();
        int startY = client.method_22683().method_4502() / 2 - slots.size() * SLOT_HEIGHT / 2 - 10;
        for (int i = 0; i < slots.size(); i++) {
            Pokemon pokemon = slots.get(i);
            if (pokemon == null) {
                continue;
            }
            int x = storage.getSelectedSlot() == i ? 6 : 0;
            int y = startY + (SLOT_HEIGHT + SLOT_SPACING) * i;
            // In this stub each slot is a plain box with the name and level only, whereas
            // Cobblemon's overlay draws textured slots with the Pokémon's model, health and
            // status.
            context.method_25294(x, y, x + SLOT_WIDTH, y + SLOT_HEIGHT, 0xA0202020);
            context.method_51439(client.field_1772, pokemon.getDisplayName(), x + 2, y + 16, 0xFFFFFFFF, true);
            context.method_51439(client.field_1772, class_2561.method_43470("Lv." + pokemon.getLevel()), x + 2, y + 2, 0xFFFFFFFF, true);
        }
    }
}
