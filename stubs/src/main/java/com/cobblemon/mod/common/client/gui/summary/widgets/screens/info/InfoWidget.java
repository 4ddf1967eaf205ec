// Stand-in for Cobblemon's summary InfoWidget: the info tab rows (species, dex number, type, trainer, nature, ability) drawn with drawScaledText.
package com.cobblemon.mod.common.client.gui.summary.widgets.screens.info;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.gui.summary.widgets.SoundlessWidget;
import com.cobblemon.mod.common.client.render.RenderHelperKt;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_5250;

public class InfoWidget extends SoundlessWidget {
    public static final int WIDTH = 133;
    public static final int HEIGHT = 145;
    /** Rows are 15 px apart; each has a small grey label and its value below it. */
    public static final int ROW_HEIGHT = 15;
    private static final class_2960 FONT = class_2960.method_60655("cobblemon", "default");

    private final Pokemon pokemon;

    public InfoWidget(int x, int y, Pokemon pokemon) {
        super(x, y, WIDTH, HEIGHT, class_2561.method_43470("Info"));
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // In this stub the six rows are drawn directly, whereas Cobblemon's info tab builds them
        // from row widgets and also shows the ability's description and the experience rows.
        drawRow(context, 0, "Species", pokemon.getSpecies().getTranslatedName());
        drawRow(context, 1, "Pokedex No.", class_2561.method_43470(String.format("%04d", pokemon.getSpecies().getNationalPokedexNumber())));
        drawRow(context, 2, "Type", typeText());
        drawRow(context, 3, "Original Trainer", class_2561.method_43470(trainerText()));
        drawRow(context, 4, "Nature", class_2561.method_43471(pokemon.getNature().getDisplayName()));
        drawRow(context, 5, "Ability", class_2561.method_43471(pokemon.getAbility().getDisplayName()));
    }

    private void drawRow(class_332 context, int row, String label, class_5250 value) {
        int x = method_46426() + 8;
        int y = method_46427() + row * ROW_HEIGHT;
        RenderHelperKt.drawScaledText(context, FONT, class_2561.method_43470(label), x, y + 1, 0.5F, 1, 0, 0xAAAAAA, false, false, null, null);
        RenderHelperKt.drawScaledText(context, FONT, value, x, y + 6, 0.75F, 1, WIDTH - 16, 0xFFFFFF, false, true, null, null);
    }

    /** "Fire", or "Rock / Ground" built from the two display names as siblings. */
    private class_5250 typeText() {
        ElementalType secondary = pokemon.getSecondaryType();
        if (secondary == null) {
            return pokemon.getPrimaryType().getDisplayName();
        }
        return class_2561.method_43473()
                .method_10852(pokemon.getPrimaryType().getDisplayName())
                .method_10852(class_2561.method_43470(" / "))
                .method_10852(secondary.getDisplayName());
    }

    private String trainerText() {
        String name = pokemon.getOriginalTrainerName();
        if (name != null && !name.isEmpty()) {
            return name;
        }
        return pokemon.getOriginalTrainer() != null ? pokemon.getOriginalTrainer() : "-";
    }
}
