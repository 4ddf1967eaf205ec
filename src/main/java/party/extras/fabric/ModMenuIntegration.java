/*
 * Gives Mod Menu a factory that builds the mod's config screen and passes in the screen it was
 * opened from as its parent.
 */
package party.extras.fabric;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import party.extras.client.PartyExtrasConfigScreen;

public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new PartyExtrasConfigScreen(parent);
    }
}
