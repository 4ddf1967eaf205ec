/*
 * Extends the summary screen with two features: a button that opens a team analyzer on the current
 * party, and a preset panel beside the party view with six editable slot names plus Save and Load
 * buttons. Preset names and summaries are copied from PartyPresetClientState on init and again
 * whenever its version changes. Typed edits stay in a local list until Save sends the slot and its
 * sanitized name through PartyPresetNetworkManager. After Load, each render polls client storage
 * by reflection until the party's UUID signature changes or about six seconds pass, then replaces
 * the summary's party list in place and re-initialises the screen. Panel coordinates, the hover
 * flag and the editing slot are set during init or render and then read by the mouse and key
 * handlers, so input behaves according to the last drawn frame.
 */
package party.extras.mixin;

import com.cobblemon.mod.common.CobblemonSounds;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import party.extras.cobblemon.client.gui.TeamAnalyzerScreen;
import party.extras.network.PartyPresetClientState;
import party.extras.network.PartyPresetConstants;
import party.extras.network.PartyPresetNetworkManager;

/**
 * remap = false stops Mixin from remapping the Summary target and the shadowed fields, while the
 * init and render injectors turn remapping back on individually.
 */
@Mixin(value = Summary.class, remap = false)
public abstract class SummaryTeamAnalyzerMixin extends class_437 {
    protected SummaryTeamAnalyzerMixin(class_2561 title) {
        super(title);
    }

    /**
     * Read and reassigned by the refresh step, which keeps the selection when it is still in the
     * refreshed party and otherwise moves it to the first member.
     */
    @Shadow
    protected Pokemon selectedPokemon;
    
    /**
     * Gates the panel, its clicks and its key handling, all of which act only while this equals
     * PARTY_SCREEN_INDEX.
     */
    @Shadow
    private int sideScreenIndex;
    
    // Base screen dimensions (Summary constants)
    private static final int BASE_WIDTH = 331;
    /**
     * Used to centre the summary layout: baseX = (width - 331) / 2, so a 427 px wide screen gives
     * baseX 48.
     */
    private static final int BASE_HEIGHT = 161;
    private static final int PARTY_SCREEN_INDEX = 0;  // side screen index of the party view
    
    // Team analyzer button, placed below the party area
    @Unique
    private int buttonX;
    /**
     * Both button coordinates are set in init and then overwritten on every render.
     */
    @Unique
    private int buttonY;
    /**
     * The hover test includes both edges, so the clickable area is 75 by 15 pixels.
     */
    @Unique
    private static final int BUTTON_WIDTH = 74;
    @Unique
    private static final int BUTTON_HEIGHT = 14;
    /**
     * Computed during render and read by the click handler, so a click uses the mouse position
     * from the last drawn frame.
     */
    @Unique
    private boolean buttonHovered = false;
    
    // Party panel area + right-edge preset controls.
    @Unique
    private static final int PARTY_X = 216;  // x offset from baseX
    @Unique
    private static final int PARTY_Y = 24;   // y offset from baseY
    @Unique
    private static final int PARTY_WIDTH = 114;
    @Unique
    private static final int PARTY_HEIGHT = 113;

    @Unique
    private static final int PANEL_WIDTH = 71;
    @Unique
    private static final int PANEL_HEIGHT = 102;
    @Unique
    private static final int PANEL_Y = 24;
    /**
     * panelX = baseX + 216 + 114 - 1 + 1 = baseX + 330, so with baseX 48 the panel starts at x
     * 378, right next to the party area.
     */
    @Unique
    private static final int PANEL_X_OFFSET = 1;
    /**
     * panelY = baseY + 24 + 10, so the panel top sits 10 pixels below the party area's top.
     */
    @Unique
    private static final int PANEL_Y_OFFSET = 10;

    /**
     * The Save button spans x offsets 2 to 35 and Load starts at 35, so the two 33 px buttons
     * touch side by side.
     */
    @Unique
    private static final int PANEL_BUTTON_WIDTH = 33;
    @Unique
    private static final int PANEL_BUTTON_HEIGHT = 17;
    @Unique
    private static final int PANEL_SAVE_BUTTON_X = 2;
    @Unique
    private static final int PANEL_LOAD_BUTTON_X = 35;
    @Unique
    private static final int PANEL_BUTTON_Y = 3;

    /**
     * Both preset lists are padded to this many entries, and rows are hit-tested and drawn for
     * slots 0 to 5.
     */
    @Unique
    private static final int PRESET_SLOT_COUNT = 6;
    /**
     * Row field y = panelY + 22 + slot * 13 + 1; slot 5 gives panelY + 88, and its 11 px field
     * ends at +99, inside the 102 px panel.
     */
    @Unique
    private static final int PANEL_ROW_START_Y = 22;
    @Unique
    private static final int PANEL_ROW_HEIGHT = 13;
    @Unique
    private static final int PANEL_FIELD_X_OFFSET = 4;
    @Unique
    private static final int PANEL_FIELD_Y_OFFSET = 1;
    /**
     * Text in a field is fitted to 63 - 6 = 57 pixels, and typing is refused past that same width.
     */
    @Unique
    private static final int PANEL_FIELD_WIDTH = 63;
    @Unique
    private static final int PANEL_FIELD_HEIGHT = 11;

    @Unique
    private static final class_2960 SUMMARY_PANEL_TEXTURE = class_2960.method_60655("cobblemon_party_extras", "textures/gui/summary_panel.png");
    @Unique
    private static final class_2960 SAVE_LOAD_TEXTURE = class_2960.method_60655("cobblemon_party_extras", "textures/gui/save_load.png");
    /**
     * Drawn in place of the normal Save or Load texture while the mouse is over that button.
     */
    @Unique
    private static final class_2960 SAVE_LOAD_PRESSED_TEXTURE = class_2960.method_60655("cobblemon_party_extras", "textures/gui/save_load2.png");

    /**
     * Set in init and recomputed in renderPresetPanel; the click handler and getRowAt rely on
     * these values.
     */
    @Unique
    private int partyExtras$panelX;
    @Unique
    private int partyExtras$panelY;

    /**
     * Per-slot names being shown or edited, kept at six entries after init; the summaries list
     * runs parallel and only feeds the hover tooltip.
     */
    @Unique
    private final List<String> partyExtras$presetNames = new ArrayList<>();
    @Unique
    private final List<String> partyExtras$presetSummaries = new ArrayList<>();
    /**
     * Target slot for both Save and Load.
     */
    @Unique
    private int partyExtras$selectedPresetSlot = 0;
    /**
     * -1 means no field is being edited; any other value is the slot that receives typed
     * characters and keeps the panel visible.
     */
    @Unique
    private int partyExtras$editingPresetSlot = -1;
    /**
     * Version of PartyPresetClientState last copied into the local lists; -1 until init has run.
     */
    @Unique
    private int partyExtras$lastPresetNameVersion = -1;
    /**
     * Positive while a Load is waiting for the client party to change; recomputed from
     * loadRequestedAt on each refresh.
     */
    @Unique
    private int partyExtras$pendingPartyRefreshTicks = 0;
    @Unique
    private long partyExtras$loadRequestedAt = 0;
    /**
     * UUID signature of the client party taken when Load was clicked; reset to empty once the
     * refresh finishes.
     */
    @Unique
    private String partyExtras$partySignatureAtLoadRequest = "";
    
    @Inject(method = "init", at = @At("RETURN"), remap = true)
    private void onInit(CallbackInfo ci) {
        // Integer division centres the 331 by 161 layout; an odd leftover pixel falls on the right
        // or bottom.
        int baseX = (this.field_22789 - BASE_WIDTH) / 2;
        int baseY = (this.field_22790 - BASE_HEIGHT) / 2;

        // Position button below the party slots.
        this.buttonX = baseX + PARTY_X + 7;
        // These init values hold only until the first render, which moves the button to baseX +
        // 213 and baseY + 138.
        this.buttonY = baseY + 140;

        this.partyExtras$panelX = baseX + PARTY_X + PARTY_WIDTH - 1 + PANEL_X_OFFSET;
        this.partyExtras$panelY = baseY + PANEL_Y + PANEL_Y_OFFSET;

        // Local cached names are loaded first so the panel has six entries at once; the server's
        // reply is picked up later when the client state version changes.
        this.partyExtras$initPresetNames();
        PartyPresetNetworkManager.requestPresetNames();
    }
    
    /**
     * Injected at RETURN so the button and panel are drawn over the summary's own content.
     */
    @Inject(method = "render(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("RETURN"), remap = true)
    private void onRenderPost(class_332 graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Recalculate button position (in case screen size changed)
        int baseX = (this.field_22789 - BASE_WIDTH) / 2;
        int baseY = (this.field_22790 - BASE_HEIGHT) / 2;
        // Recomputed every frame from the current width and height, so the click test uses these
        // values rather than the init ones.
        this.buttonX = baseX + 213;
        this.buttonY = baseY + 138;

        // Syncing names and checking a pending load both happen before drawing, so new server data
        // shows in the same frame.
        partyExtras$syncPresetNamesFromState();
        partyExtras$refreshSummaryPartyFromClientIfPending();

        // The panel is drawn only while the mouse is over the party area or the panel, or while a
        // field is being edited.
        if (partyExtras$isPresetPanelVisible(mouseX, mouseY)) {
            this.renderPresetPanel(graphics, baseX, baseY, mouseX, mouseY);
        }
        
        // Check if mouse is hovering over button
        this.buttonHovered = mouseX >= this.buttonX && mouseX <= this.buttonX + BUTTON_WIDTH 
                          && mouseY >= this.buttonY && mouseY <= this.buttonY + BUTTON_HEIGHT;
        
        // Get translated text
        String buttonText = class_2561.method_43471("screen.cobblemon_party_extras.team_analyzer.button").getString();
        
        // The body is drawn before the label so that the text sits on top.
        this.renderAnalyzeButton(graphics);
        
        // Draw text centered in button
        int textWidth = this.field_22793.method_1727(buttonText);
        // Centres the label: with a 50 px wide text, textX = buttonX + (74 - 50) / 2 = buttonX +
        // 12.
        int textX = this.buttonX + (BUTTON_WIDTH - textWidth) / 2;
        int textY = this.buttonY + 3;
        
        // Text color: white on hover, light tint when not hovered
        int textColor = this.buttonHovered ? 0xFFFFFFFF : 0xFFF0F7FF;
        graphics.method_51433(this.field_22793, buttonText, textX, textY, textColor, true);
    }
    
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Panel clicks are handled first and only for the left button on the party view; anything
        // not consumed here falls through to the analyzer button and then to the screen.
        if (button == 0 && this.sideScreenIndex == PARTY_SCREEN_INDEX && partyExtras$isPresetPanelVisible(mouseX, mouseY)) {
            int saveX = partyExtras$panelX + PANEL_SAVE_BUTTON_X;
            int saveY = partyExtras$panelY + PANEL_BUTTON_Y;
            int loadX = partyExtras$panelX + PANEL_LOAD_BUTTON_X;
            int loadY = partyExtras$panelY + PANEL_BUTTON_Y;

            // getPresetNameForSlot sanitizes the selected slot's name, writes it back locally and
            // into client state, and returns it for the save request.
            if (isInside(mouseX, mouseY, saveX, saveY, PANEL_BUTTON_WIDTH, PANEL_BUTTON_HEIGHT)) {
                PartyPresetNetworkManager.requestSavePreset(
                    partyExtras$selectedPresetSlot,
                    partyExtras$getPresetNameForSlot(partyExtras$selectedPresetSlot)
                );
                partyExtras$editingPresetSlot = -1;
                playClickSound();
                return true;
            }

            if (isInside(mouseX, mouseY, loadX, loadY, PANEL_BUTTON_WIDTH, PANEL_BUTTON_HEIGHT)) {
                PartyPresetNetworkManager.requestLoadPreset(partyExtras$selectedPresetSlot);
                partyExtras$editingPresetSlot = -1;
                partyExtras$partySignatureAtLoadRequest = partyExtras$getCurrentClientPartySignature();
                // Marks a load as pending for 120 game ticks (six seconds, whatever the frame
                // rate). The signature taken just before lets the refresh step tell when the
                // server has swapped the party in.
                partyExtras$pendingPartyRefreshTicks = 120;
                partyExtras$loadRequestedAt = System.currentTimeMillis();
                playClickSound();
                return true;
            }

            // Clicking a row both selects it for Save/Load and starts editing its name.
            int clickedSlot = partyExtras$getRowAt(mouseX, mouseY);
            if (clickedSlot >= 0) {
                partyExtras$selectedPresetSlot = clickedSlot;
                partyExtras$editingPresetSlot = clickedSlot;
                playClickSound();
                return true;
            }

            // While editing, the panel counts as visible wherever the mouse is, so any left click
            // outside the panel reaches here and ends editing; the click still goes on to the
            // checks below.
            if (!isInside(mouseX, mouseY, partyExtras$panelX, partyExtras$panelY, PANEL_WIDTH, PANEL_HEIGHT)) {
                partyExtras$blurEditingField();
            }
        }

        // Check if button was clicked
        if (button == 0 && this.buttonHovered) {
            // Uses the hover flag from the last render instead of testing the click position
            // again.
            this.openTeamAnalyzer();
            return true;
        }
        
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Keys are intercepted only while a field is being edited on the party view; otherwise
        // they go to the screen.
        if (this.sideScreenIndex == PARTY_SCREEN_INDEX && partyExtras$editingPresetSlot >= 0) {
            int slot = partyExtras$editingPresetSlot;
            // editingPresetSlot comes from getRowAt, which returns 0 to 5, and the list holds six
            // entries after init, so this index is in range.
            String value = partyExtras$presetNames.get(slot);

            // Removes the last char; on an empty name the key is still consumed.
            if (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_BACKSPACE) {
                if (!value.isEmpty()) {
                    String updated = value.substring(0, value.length() - 1);
                    partyExtras$setPresetName(slot, updated);
                }
                return true;
            }

            if (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_DELETE) {
                // Clears the whole name; blurring later puts back the default name if the field is
                // left blank.
                partyExtras$setPresetName(slot, "");
                return true;
            }

            // Escape is consumed here, so while editing it ends editing instead of reaching the
            // screen's own handling.
            if (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER
                    || keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_KP_ENTER
                    || keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE) {
                // The return value is unused; the call sanitizes the name and stores it in the
                // local list and in client state, but sends nothing to the server.
                partyExtras$getPresetNameForSlot(slot);
                partyExtras$blurEditingField();
                return true;
            }
        }

        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char codePoint, int modifiers) {
        if (this.sideScreenIndex == PARTY_SCREEN_INDEX && partyExtras$editingPresetSlot >= 0) {
            // Control characters and DEL are passed on instead of being inserted into the name.
            if (codePoint < 32 || codePoint == 127) {
                return super.method_25400(codePoint, modifiers);
            }

            int slot = partyExtras$editingPresetSlot;
            String value = partyExtras$presetNames.get(slot);
            // The limit is counted in chars, so a typed character is dropped once the name reaches
            // PRESET_NAME_MAX_LENGTH.
            if (value.length() >= PartyPresetConstants.PRESET_NAME_MAX_LENGTH) {
                return true;
            }

            String candidate = value + codePoint;
            int candidateWidth = this.field_22793.method_1727(candidate);
            // A character is refused if the result would be wider than 57 pixels, so the typed
            // name fits its field.
            if (candidateWidth > PANEL_FIELD_WIDTH - 6) {
                return true;
            }

            partyExtras$setPresetName(slot, candidate);
            return true;
        }

        return super.method_25400(codePoint, modifiers);
    }

    @Unique
    private void partyExtras$setPresetName(int slot, String rawName) {
        // Out-of-range slots, or slots the list does not yet hold, are ignored.
        if (slot < 0 || slot >= PRESET_SLOT_COUNT) {
            return;
        }
        if (slot >= partyExtras$presetNames.size()) {
            return;
        }

        partyExtras$presetNames.set(slot, rawName);
    }

    @Unique
    private void partyExtras$initPresetNames() {
        partyExtras$presetNames.clear();
        // Client state may return fewer than six entries; the loops below pad names with default
        // names and summaries with empty strings.
        partyExtras$presetNames.addAll(PartyPresetClientState.getPresetNames(PRESET_SLOT_COUNT));
        partyExtras$presetSummaries.clear();
        partyExtras$presetSummaries.addAll(PartyPresetClientState.getPresetSummaries(PRESET_SLOT_COUNT));
        partyExtras$lastPresetNameVersion = PartyPresetClientState.getVersion();

        while (partyExtras$presetNames.size() < PRESET_SLOT_COUNT) {
            int slot = partyExtras$presetNames.size();
            partyExtras$presetNames.add(PartyPresetConstants.defaultName(slot));
        }

        while (partyExtras$presetSummaries.size() < PRESET_SLOT_COUNT) {
            partyExtras$presetSummaries.add("");
        }
    }

    @Unique
    private void partyExtras$syncPresetNamesFromState() {
        int version = PartyPresetClientState.getVersion();
        // An unchanged version skips the copy, so this per-frame call is cheap; when the version
        // does change, both lists are replaced, including any name being typed.
        if (version == partyExtras$lastPresetNameVersion) {
            return;
        }

        List<String> names = PartyPresetClientState.getPresetNames(PRESET_SLOT_COUNT);
        List<String> summaries = PartyPresetClientState.getPresetSummaries(PRESET_SLOT_COUNT);

        partyExtras$presetNames.clear();
        partyExtras$presetNames.addAll(names);
        partyExtras$presetSummaries.clear();
        partyExtras$presetSummaries.addAll(summaries);

        while (partyExtras$presetNames.size() < PRESET_SLOT_COUNT) {
            int slot = partyExtras$presetNames.size();
            partyExtras$presetNames.add(PartyPresetConstants.defaultName(slot));
        }

        while (partyExtras$presetSummaries.size() < PRESET_SLOT_COUNT) {
            partyExtras$presetSummaries.add("");
        }

        // The version is stored after the lists are filled, so the next frame does not copy the
        // same data again.
        partyExtras$lastPresetNameVersion = version;
    }

    @Unique
    private String partyExtras$getPresetNameForSlot(int slot) {
        if (slot < 0 || slot >= partyExtras$presetNames.size()) {
            // Out-of-range slots get a default name without touching the local list or client
            // state.
            return PartyPresetConstants.defaultName(slot);
        }

        String name = partyExtras$presetNames.get(slot);
        // The typed value is replaced by its sanitized form both locally and in client state, with
        // the slot count used to size that state.
        String sanitized = PartyPresetConstants.sanitizePresetName(name, slot);
        partyExtras$presetNames.set(slot, sanitized);
        PartyPresetClientState.setLocalPresetName(slot, sanitized, PRESET_SLOT_COUNT);
        return sanitized;
    }

    @Unique
    private void partyExtras$blurEditingField() {
        // A name that is blank after trimming reverts to the slot's default; any other value is
        // kept exactly as typed.
        if (partyExtras$editingPresetSlot >= 0 && partyExtras$editingPresetSlot < partyExtras$presetNames.size()) {
            String value = partyExtras$presetNames.get(partyExtras$editingPresetSlot);
            if (value.trim().isEmpty()) {
                partyExtras$presetNames.set(
                    partyExtras$editingPresetSlot,
                    PartyPresetConstants.defaultName(partyExtras$editingPresetSlot)
                );
            }
        }
        partyExtras$editingPresetSlot = -1;
    }

    @Unique
    private void partyExtras$refreshSummaryPartyFromClientIfPending() {
        // Non-positive means no Load is pending, so most frames return here.
        if (partyExtras$pendingPartyRefreshTicks <= 0) {
            return;
        }

        // The ticks left are counted from the time of the load request, in 50 ms game ticks.
        partyExtras$pendingPartyRefreshTicks = 120 - (int) ((System.currentTimeMillis() - partyExtras$loadRequestedAt) / 50);

        // The ticks left are 120 - elapsed / 50 ms; 3000 ms after the request gives 60, and from
        // 6000 ms on it is 0 or less, which counts as timed out.
        try {
            // The client party is reached by reflection through storage's declared "party" field
            // and its public getSlots method.
            Object storage = CobblemonClient.INSTANCE.getStorage();
            if (storage == null) {
                return;
            }

            // getDeclaredField looks only at the runtime class itself, so a field declared in a
            // superclass would throw and end up in the catch below.
            Field storagePartyField = storage.getClass().getDeclaredField("party");
            storagePartyField.setAccessible(true);
            Object storageParty = storagePartyField.get(storage);
            if (storageParty == null) {
                return;
            }

            Method getSlots = storageParty.getClass().getMethod("getSlots");
            List<Pokemon> slots = (List<Pokemon>) getSlots.invoke(storageParty);
            if (slots == null) {
                return;
            }

            // Summary's own party list; it is changed in place below so the screen keeps using the
            // same list object.
            Field summaryPartyField = Summary.class.getDeclaredField("party");
            summaryPartyField.setAccessible(true);
            Object summaryPartyObj = summaryPartyField.get(this);
            if (!(summaryPartyObj instanceof List<?> rawSummaryParty)) {
                return;
            }

            List<Pokemon> refreshed = new ArrayList<>();
            for (Pokemon p : slots) {
                if (p != null) {
                    refreshed.add(p);
                }
            }

            // With no members yet, the load stays pending; after a timeout the tick count is
            // already non-positive, so polling stops on the next frame.
            if (refreshed.isEmpty()) {
                return;
            }

            String currentSignature = partyExtras$buildPartySignature(refreshed);
            boolean partyChangedSinceLoadRequest = !currentSignature.equals(partyExtras$partySignatureAtLoadRequest);
            // This gives up waiting after 120 ticks. Even with an unchanged signature, the
            // summary party is then resynced once against client storage.
            boolean timedOut = partyExtras$pendingPartyRefreshTicks <= 0;
            // Keep waiting while the party still matches the signature taken at the Load click and
            // time remains.
            if (!partyChangedSinceLoadRequest && !timedOut) {
                return;
            }

            @SuppressWarnings("unchecked")
            List<Pokemon> summaryParty = (List<Pokemon>) rawSummaryParty;

            // If the summary already shows the same members in the same order, only the pending
            // state is cleared.
            if (partyExtras$partyListsEqual(summaryParty, refreshed)) {
                partyExtras$pendingPartyRefreshTicks = 0;
                partyExtras$partySignatureAtLoadRequest = "";
                return;
            }

            // Clearing and refilling keeps the same list object, which the screen already holds.
            summaryParty.clear();
            summaryParty.addAll(refreshed);

            // The selected Pokémon is kept if it is still in the party; otherwise the first member
            // becomes the selection.
            if (this.selectedPokemon == null || !summaryParty.contains(this.selectedPokemon)) {
                this.selectedPokemon = null;
                for (Pokemon p : summaryParty) {
                    if (p != null) {
                        this.selectedPokemon = p;
                        break;
                    }
                }
            }

            class_310 minecraft = class_310.method_1551();
            if (minecraft != null) {
                // Re-initialises the screen at its current size so its contents are rebuilt around
                // the new party.
                this.method_25423(minecraft, this.field_22789, this.field_22790);
            }
            // The pending state is cleared only after a successful swap; an exception leaves it
            // set, so polling goes on until it times out.
            partyExtras$pendingPartyRefreshTicks = 0;
            partyExtras$partySignatureAtLoadRequest = "";
        } catch (Exception ignored) {
            // Reflection failures leave the summary party unchanged.
        }
    }

    /**
     * Returns an empty signature whenever storage, the party or its slots cannot be read; any
     * non-empty party seen later then counts as changed.
     */
    @Unique
    private String partyExtras$getCurrentClientPartySignature() {
        try {
            Object storage = CobblemonClient.INSTANCE.getStorage();
            if (storage == null) {
                return "";
            }

            Field storagePartyField = storage.getClass().getDeclaredField("party");
            storagePartyField.setAccessible(true);
            Object storageParty = storagePartyField.get(storage);
            if (storageParty == null) {
                return "";
            }

            Method getSlots = storageParty.getClass().getMethod("getSlots");
            List<Pokemon> slots = (List<Pokemon>) getSlots.invoke(storageParty);
            if (slots == null) {
                return "";
            }

            List<Pokemon> nonNull = new ArrayList<>();
            for (Pokemon pokemon : slots) {
                if (pokemon != null) {
                    nonNull.add(pokemon);
                }
            }
            return partyExtras$buildPartySignature(nonNull);
        } catch (Exception ignored) {
            return "";
        }
    }

    @Unique
    private String partyExtras$buildPartySignature(List<Pokemon> party) {
        // Null and empty parties both give "", the same value as no recorded signature.
        if (party == null || party.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (Pokemon pokemon : party) {
            if (pokemon == null) {
                continue;
            }
            // Gives "uuidA|uuidB|"; the order matters, so the same members in a different order
            // give a different signature.
            builder.append(pokemon.getUuid()).append('|');
        }

        return builder.toString();
    }

    /**
     * Lists are equal when they have the same size and, at each position, the same object or the
     * same UUID.
     */
    @Unique
    private boolean partyExtras$partyListsEqual(List<Pokemon> current, List<Pokemon> refreshed) {
        if (current.size() != refreshed.size()) {
            return false;
        }

        for (int i = 0; i < current.size(); i++) {
            Pokemon left = current.get(i);
            Pokemon right = refreshed.get(i);

            // The identity check also covers two nulls at the same position.
            if (left == right) {
                continue;
            }

            if (left == null || right == null) {
                return false;
            }

            if (!left.getUuid().equals(right.getUuid())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the row slot under the mouse or -1; unlike isInside, the right and bottom edges are
     * excluded.
     */
    @Unique
    private int partyExtras$getRowAt(double mouseX, double mouseY) {
        for (int slot = 0; slot < PRESET_SLOT_COUNT; slot++) {
            int rowX = partyExtras$panelX + PANEL_FIELD_X_OFFSET;
            int rowY = partyExtras$panelY + PANEL_ROW_START_Y + slot * PANEL_ROW_HEIGHT + PANEL_FIELD_Y_OFFSET;
                if (mouseX >= rowX && mouseX < rowX + PANEL_FIELD_WIDTH
                    && mouseY >= rowY && mouseY < rowY + PANEL_FIELD_HEIGHT) {
                return slot;
            }
        }
        return -1;
    }
    
    @Unique
    private void openTeamAnalyzer() {
        try {
            // Get the party list from the Summary class using reflection
            List<Pokemon> partyList = this.getPartyList();
            
            // A null or empty party opens nothing.
            if (partyList != null && !partyList.isEmpty()) {
                // Open the team analyzer screen
                class_310.method_1551().method_1507(new TeamAnalyzerScreen(this, partyList));
            }
        } catch (Exception e) {
            // If opening fails, stay on the summary screen
        }
    }
    
    @Unique
    @SuppressWarnings("unchecked")
    private List<Pokemon> getPartyList() {
        try {
            // Try to get the party field using reflection
            Field partyField = Summary.class.getDeclaredField("party");
            partyField.setAccessible(true);
            // If the field cannot be read or does not hold an ArrayList, the exception falls to
            // the selected-Pokémon fallback.
            ArrayList<Pokemon> party = (ArrayList<Pokemon>) partyField.get(this);
            
            // Filter out null slots
            List<Pokemon> validPokemon = new ArrayList<>();
            for (Pokemon p : party) {
                if (p != null) {
                    validPokemon.add(p);
                }
            }
            return validPokemon;
        } catch (Exception e) {
            // If we can't get the party, just use the selected Pokemon
            if (this.selectedPokemon != null) {
                List<Pokemon> single = new ArrayList<>();
                single.add(this.selectedPokemon);
                return single;
            }
            return new ArrayList<>();
        }
    }
    
    @Unique
    private void renderAnalyzeButton(class_332 graphics) {
        // Shadow
        int shadowColor = this.buttonHovered ? 0x66000000 : 0x44000000;
        // The shadow is the button rectangle shifted one pixel right and down, darker while
        // hovered.
        graphics.method_25294(this.buttonX + 1, this.buttonY + 1, this.buttonX + BUTTON_WIDTH + 1, this.buttonY + BUTTON_HEIGHT + 1, shadowColor);

        // Main body gradient
        int bgTop = this.buttonHovered ? 0xF05079BB : 0xE03C5F99;
        int bgBottom = this.buttonHovered ? 0xF026436C : 0xD0213558;
        // Vertical gradient from bgTop at the top edge to bgBottom at the bottom edge.
        graphics.method_25296(this.buttonX, this.buttonY, this.buttonX + BUTTON_WIDTH, this.buttonY + BUTTON_HEIGHT, bgTop, bgBottom);

        // Inner highlight
        int glossColor = this.buttonHovered ? 0x70BDE7FF : 0x4C8CBDEB;
        graphics.method_25294(this.buttonX + 1, this.buttonY + 1, this.buttonX + BUTTON_WIDTH - 1, this.buttonY + 4, glossColor);

        // Inner bottom shade
        int lowerShade = this.buttonHovered ? 0x2A000000 : 0x36000000;
        graphics.method_25294(this.buttonX + 1, this.buttonY + BUTTON_HEIGHT - 3, this.buttonX + BUTTON_WIDTH - 1, this.buttonY + BUTTON_HEIGHT - 1, lowerShade);

        // Border
        int borderTop = this.buttonHovered ? 0xFFD7F3FF : 0xFF9DD1FF;
        int borderBottom = this.buttonHovered ? 0xFF3E69A6 : 0xFF2C4F83;
        int borderSide = this.buttonHovered ? 0xFF6DB8FF : 0xFF4C8FD4;
        // The outer border is four one-pixel fills drawn after the body, so they cover its edges.
        graphics.method_25294(this.buttonX, this.buttonY, this.buttonX + BUTTON_WIDTH, this.buttonY + 1, borderTop);
        graphics.method_25294(this.buttonX, this.buttonY + BUTTON_HEIGHT - 1, this.buttonX + BUTTON_WIDTH, this.buttonY + BUTTON_HEIGHT, borderBottom);
        graphics.method_25294(this.buttonX, this.buttonY, this.buttonX + 1, this.buttonY + BUTTON_HEIGHT, borderSide);
        graphics.method_25294(this.buttonX + BUTTON_WIDTH - 1, this.buttonY, this.buttonX + BUTTON_WIDTH, this.buttonY + BUTTON_HEIGHT, borderSide);

        int innerBorder = this.buttonHovered ? 0x808DDCFF : 0x606FA8DD;
        // A lighter one-pixel inner line along the top and both sides, one pixel in from the outer
        // border.
        graphics.method_25294(this.buttonX + 1, this.buttonY + 1, this.buttonX + BUTTON_WIDTH - 1, this.buttonY + 2, innerBorder);
        graphics.method_25294(this.buttonX + 1, this.buttonY + 1, this.buttonX + 2, this.buttonY + BUTTON_HEIGHT - 1, innerBorder);
        graphics.method_25294(this.buttonX + BUTTON_WIDTH - 2, this.buttonY + 1, this.buttonX + BUTTON_WIDTH - 1, this.buttonY + BUTTON_HEIGHT - 1, innerBorder);
    }
    
    @Unique
    private void renderPresetPanel(class_332 graphics, int baseX, int baseY, int mouseX, int mouseY) {
        // Leaving the party view also ends editing, so the key and char handlers stop taking
        // input.
        if (this.sideScreenIndex != PARTY_SCREEN_INDEX) {
            partyExtras$editingPresetSlot = -1;
            return;
        }

        // Recomputed each frame so the panel follows screen resizes before the hover and click
        // tests use it.
        this.partyExtras$panelX = baseX + PARTY_X + PARTY_WIDTH - 1 + PANEL_X_OFFSET;
        this.partyExtras$panelY = baseY + PANEL_Y + PANEL_Y_OFFSET;

        class_4587 pose = graphics.method_51448();
        pose.method_22903();
        // The z translation lifts the panel and its tooltip above the summary's own layers; the
        // matching pop is at the end of the method.
        pose.method_22904(0.0D, 0.0D, 1400.0D);

        graphics.method_25290(SUMMARY_PANEL_TEXTURE, this.partyExtras$panelX, this.partyExtras$panelY, 0.0F, 0.0F, PANEL_WIDTH, PANEL_HEIGHT, PANEL_WIDTH, PANEL_HEIGHT);

        int saveX = this.partyExtras$panelX + PANEL_SAVE_BUTTON_X;
        int saveY = this.partyExtras$panelY + PANEL_BUTTON_Y;
        int loadX = this.partyExtras$panelX + PANEL_LOAD_BUTTON_X;
        int loadY = this.partyExtras$panelY + PANEL_BUTTON_Y;
        boolean saveHovered = isInside(mouseX, mouseY, saveX, saveY, PANEL_BUTTON_WIDTH, PANEL_BUTTON_HEIGHT);
        boolean loadHovered = isInside(mouseX, mouseY, loadX, loadY, PANEL_BUTTON_WIDTH, PANEL_BUTTON_HEIGHT);

        graphics.method_25290(saveHovered ? SAVE_LOAD_PRESSED_TEXTURE : SAVE_LOAD_TEXTURE, saveX, saveY, 0.0F, 0.0F, PANEL_BUTTON_WIDTH, PANEL_BUTTON_HEIGHT, PANEL_BUTTON_WIDTH, PANEL_BUTTON_HEIGHT);
        graphics.method_25290(loadHovered ? SAVE_LOAD_PRESSED_TEXTURE : SAVE_LOAD_TEXTURE, loadX, loadY, 0.0F, 0.0F, PANEL_BUTTON_WIDTH, PANEL_BUTTON_HEIGHT, PANEL_BUTTON_WIDTH, PANEL_BUTTON_HEIGHT);

        String saveLabel = "SAVE";
        String loadLabel = "LOAD";

        // Centres each label in its 33 px button and shifts it one pixel right.
        int saveTextX = saveX + (PANEL_BUTTON_WIDTH - this.field_22793.method_1727(saveLabel)) / 2 + 1;
        int loadTextX = loadX + (PANEL_BUTTON_WIDTH - this.field_22793.method_1727(loadLabel)) / 2 + 1;
        // textY = saveY + 17 / 2 - 4 + 1 = saveY + 5.
        int textY = saveY + (PANEL_BUTTON_HEIGHT / 2) - 4 + 1;

        graphics.method_51433(this.field_22793, saveLabel, saveTextX, textY, 0xFFEAF4FF, true);
        graphics.method_51433(this.field_22793, loadLabel, loadTextX, textY, 0xFFEAF4FF, true);

        for (int slot = 0; slot < PRESET_SLOT_COUNT; slot++) {
            int x = this.partyExtras$panelX + PANEL_FIELD_X_OFFSET;
            int y = this.partyExtras$panelY + PANEL_ROW_START_Y + (slot * PANEL_ROW_HEIGHT) + PANEL_FIELD_Y_OFFSET;
            int w = PANEL_FIELD_WIDTH;
            int h = PANEL_FIELD_HEIGHT;
            boolean focused = slot == partyExtras$editingPresetSlot;
            boolean selected = slot == partyExtras$selectedPresetSlot;
            String value = partyExtras$presetNames.get(slot);
            // An empty name shows the slot's default name in a dimmer colour, unless the field is
            // focused, where the real empty value is shown.
            boolean showPlaceholder = value.isEmpty() && !focused;
            String text = showPlaceholder ? PartyPresetConstants.defaultName(slot) : value;
            int color = showPlaceholder ? 0xFFBBC7D8 : 0xFFEAF4FF;

            if (selected) {
                // The selected row gets a translucent green fill inset one pixel, and its text is
                // drawn brighter and with a shadow.
                graphics.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, 0x66429A5A);
                color = showPlaceholder ? 0xFFE1F5E8 : 0xFFFFFFFF;
            }

            String drawText = partyExtras$fitTextToRow(text, w - 6);
            graphics.method_51433(this.field_22793, drawText, x + 3, y + 1, color, selected);

            // The caret blinks, visible for 300 ms and hidden for the next 300 ms.
            if (focused && (System.currentTimeMillis() / 300L) % 2L == 0L) {
                String caretText = partyExtras$fitTextToRow(value, w - 6);
                // The caret goes after the fitted value; it is skipped if that would put it at or
                // past the field's right edge.
                int caretX = x + 3 + this.field_22793.method_1727(caretText);
                if (caretX < x + w - 2) {
                    graphics.method_25294(caretX, y + 1, caretX + 1, y + h - 2, 0xFFEAF4FF);
                }
            }
        }

        // The tooltip shows the slot name, its summary split on newlines with blank lines dropped,
        // and a hint line.
        int hoveredSlot = partyExtras$getRowAt(mouseX, mouseY);
        if (hoveredSlot >= 0 && hoveredSlot < PRESET_SLOT_COUNT) {
            List<class_2561> tooltip = new ArrayList<>();
            tooltip.add(class_2561.method_43470("Slot " + (hoveredSlot + 1) + ": " + partyExtras$presetNames.get(hoveredSlot))
                .method_27692(class_124.field_1075));
            String summary = hoveredSlot < partyExtras$presetSummaries.size() ? partyExtras$presetSummaries.get(hoveredSlot) : "";
            if (summary == null || summary.isBlank()) {
                // A missing or blank summary shows "Empty preset" instead.
                summary = "Empty preset";
            }

            String[] lines = summary.split("\\n");
            for (String line : lines) {
                if (!line.isBlank()) {
                    tooltip.add(class_2561.method_43470(line).method_27692(class_124.field_1080));
                }
            }

            tooltip.add(class_2561.method_43470("Click to select this slot for SAVE/LOAD")
                .method_27692(class_124.field_1063));
            graphics.method_51437(this.field_22793, tooltip, Optional.empty(), mouseX, mouseY);
        }

        // Pops the pose pushed before the panel was drawn, undoing the z translation.
        pose.method_22909();
    }

    /**
     * Returns the text unchanged if it fits; otherwise it drops trailing chars until text plus
     * "..." fits in maxWidth, and returns "" if the ellipsis alone does not fit.
     */
    @Unique
    private String partyExtras$fitTextToRow(String text, int maxWidth) {
        if (text == null) {
            return "";
        }

        if (this.field_22793.method_1727(text) <= maxWidth) {
            return text;
        }

        String ellipsis = "...";
        int ellipsisWidth = this.field_22793.method_1727(ellipsis);
        if (ellipsisWidth >= maxWidth) {
            return "";
        }

        String result = text;
        // Trims one char at a time, measuring the width again after each cut.
        while (!result.isEmpty() && this.field_22793.method_1727(result) + ellipsisWidth > maxWidth) {
            result = result.substring(0, result.length() - 1);
        }

        return result + ellipsis;
    }
    
    @Unique
    private boolean partyExtras$isPresetPanelVisible(double mouseX, double mouseY) {
        // Off the party view the panel is never visible, and renderPresetPanel also ends any
        // editing.
        if (this.sideScreenIndex != PARTY_SCREEN_INDEX) {
            return false;
        }

        int partyX = (this.field_22789 - BASE_WIDTH) / 2 + PARTY_X;
        int partyY = (this.field_22790 - BASE_HEIGHT) / 2 + PARTY_Y;
        boolean hoveringParty = isInside(mouseX, mouseY, partyX, partyY, PARTY_WIDTH, PARTY_HEIGHT);
        boolean hoveringPanel = isInside(mouseX, mouseY, this.partyExtras$panelX, this.partyExtras$panelY, PANEL_WIDTH, PANEL_HEIGHT);
        // Editing keeps the panel visible wherever the mouse goes.
        return hoveringParty || hoveringPanel || this.partyExtras$editingPresetSlot >= 0;
    }

    @Unique
    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Both edges are included, so a 33 px wide button reacts across 34 pixel columns.
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    @Unique
    private void playClickSound() {
        class_310 minecraft = class_310.method_1551();
        if (minecraft != null) {
            // Plays Cobblemon's GUI click sound at pitch 1.0 through the client's sound manager.
            minecraft.method_1483().method_4873(class_1109.method_4758(CobblemonSounds.GUI_CLICK, 1.0F));
        }
    }
}
