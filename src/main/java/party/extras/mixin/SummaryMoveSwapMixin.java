/*
 * Rebuilds the move list of the move swap screen so that, in add-move mode, it shows more than the
 * moves the Pokémon can relearn. The list starts with the forget slot and the relearnable moves
 * sorted by type and name, then adds headed sections for future level-up, egg, TM and tutor moves,
 * and records each heading and locked move in MoveSwapCategoryTracker. Two hooks on addEntry
 * record the screen's own entries until the expected count is reached, and then reorganizeEntries
 * runs once. After that, partyExtras$refreshEntries rebuilds the list again on request. Reflection
 * reaches private screen, widget and slot members, and most failures are swallowed so the screen
 * keeps whatever list it already has.
 */
package party.extras.mixin;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import party.extras.client.MoveSwapFilterAccess;
import party.extras.cobblemon.client.LearnsetLoader;
import party.extras.cobblemon.client.MoveSwapCategoryTracker;
import party.extras.compat.RandomizerCompat;
import party.extras.config.PartyExtrasConfig;

/**
 * Implementing MoveSwapFilterAccess lets callers cast the screen to that interface and ask for a
 * rebuild through partyExtras$refreshEntries.
 */
@Mixin(value = MoveSwapScreen.class, remap = false)
public abstract class SummaryMoveSwapMixin implements MoveSwapFilterAccess {
    @Unique
    private int partyExtras$addCount = 0;
    @Unique
    private boolean partyExtras$initialized = false;
    @Unique
    private boolean partyExtras$reorganizing = false;
    @Unique
    private List<MoveSwapScreen.MoveSlot> partyExtras$originalEntries = new ArrayList<>();
    @Unique
    private List<MoveSwapScreen.MoveSlot> partyExtras$baseEntries = new ArrayList<>();
    @Unique
    private final Comparator<MoveSwapScreen.MoveSlot> partyExtras$typeSort = Comparator.<MoveSwapScreen.MoveSlot, String>comparing(this::getMoveTypeKey)
            .thenComparing(this::getMoveNameKey);

    /**
     * Runs before each addEntry and only records; the decision to rebuild is made in the RETURN
     * hook.
     */
    @Inject(method = "addEntry", at = @At("HEAD"), require = 0)
    private void onAddEntry(MoveSwapScreen.MoveSlot entry, CallbackInfoReturnable<Integer> cir) {
        if (this.partyExtras$reorganizing) {
            return;
        }
        // Recreates either list if it is found null, so the add below cannot throw.
        if (this.partyExtras$originalEntries == null) {
            this.partyExtras$originalEntries = new ArrayList<>();
        }
        if (this.partyExtras$baseEntries == null) {
            this.partyExtras$baseEntries = new ArrayList<>();
        }
        if (!this.partyExtras$initialized) {
            this.partyExtras$originalEntries.add(entry);
            this.partyExtras$addCount++;
        }
    }

    /**
     * Decides when the screen's initial fill is complete and triggers the single rebuild. A slot
     * whose move reads as null ends capture at once, in any mode.
     */
    @Inject(method = "addEntry", at = @At("RETURN"), require = 0)
    private void onAddEntryReturn(MoveSwapScreen.MoveSlot entry, CallbackInfoReturnable<Integer> cir) {
        if (this.partyExtras$reorganizing) {
            return;
        }
        if (this.partyExtras$initialized || this.partyExtras$addCount <= 0) {
            return;
        }

        MoveTemplate template = this.getMoveTemplate(entry);
        if (template == null) {
            this.partyExtras$initialized = true;
            this.reorganizeEntries();
            return;
        }

        try {
            MoveSwapScreen swapScreen = (MoveSwapScreen) (Object) this;
            // Outside add-move mode, capture is never completed here, so the screen keeps its own
            // list.
            if (!this.isAddMoveMode(swapScreen)) {
                return;
            }

            Object movesWidget = this.getMovesWidget(swapScreen);
            Pokemon pokemon = movesWidget != null ? this.getPokemonFromMovesWidget(movesWidget) : null;
            if (pokemon == null) {
                return;
            }

            // Relearnable moves are only counted by iteration. For example, with 5 relearnable
            // moves, the fifth recorded addEntry gives addCount 5 >= 5 and starts the rebuild.
            // With 0 relearnable moves this branch never fires.
            int expected = 0;
            for (MoveTemplate relearn : pokemon.getRelearnableMoves()) {
                expected++;
            }

            if (expected > 0 && this.partyExtras$addCount >= expected) {
                this.partyExtras$initialized = true;
                this.reorganizeEntries();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Resolves the Pokémon, resets tracker state, empties the screen's list and fills it again in
     * categorized order. Every exit path clears the reorganizing flag; if it stayed set, every
     * later addEntry would be ignored.
     */
    @Unique
    private void reorganizeEntries() {
        try {
            this.partyExtras$reorganizing = true;
            MoveSwapScreen swapScreen = (MoveSwapScreen) (Object) this;
            Object movesWidget = this.getMovesWidget(swapScreen);
            if (movesWidget == null) {
                this.partyExtras$reorganizing = false;
                return;
            }

            Pokemon pokemon = this.getPokemonFromMovesWidget(movesWidget);
            if (pokemon == null) {
                this.partyExtras$reorganizing = false;
                return;
            }

            // On the first rebuild the recorded originals become the base. Later rebuilds keep
            // that base unchanged.
            if (this.partyExtras$baseEntries.isEmpty() && !this.partyExtras$originalEntries.isEmpty()) {
                this.partyExtras$baseEntries = new ArrayList<>(this.partyExtras$originalEntries);
            }

            // Iterates a separate copy, so populateCategorizedMoves never works on the stored base
            // list itself.
            List<MoveSwapScreen.MoveSlot> entriesCopy = new ArrayList<>(this.partyExtras$baseEntries.isEmpty()
                    ? this.partyExtras$originalEntries : this.partyExtras$baseEntries);
            // Tracker state from a previous build is cleared before new separators and locked
            // moves are registered.
            MoveSwapCategoryTracker.clear();
            MoveSwapCategoryTracker.setActive(true);
            this.clearEntries(swapScreen);
            this.populateCategorizedMoves(swapScreen, entriesCopy, pokemon);
            MoveSwapCategoryTracker.setCurrentPokemon(pokemon);
            this.partyExtras$reorganizing = false;
        } catch (Exception e) {
            this.partyExtras$reorganizing = false;
        }
    }

    /**
     * Ignored before the first build and while a build is in progress. Otherwise it rebuilds from
     * the stored base entries.
     */
    @Override
    public void partyExtras$refreshEntries() {
        if (!this.partyExtras$initialized || this.partyExtras$reorganizing) {
            return;
        }

        this.reorganizeEntries();
    }

    @Unique
    private Object getMovesWidget(MoveSwapScreen swapScreen) {
        try {
            Field field = MoveSwapScreen.class.getDeclaredField("movesWidget");
            field.setAccessible(true);
            return field.get(swapScreen);
        } catch (Exception e) {
            return null;
        }
    }

    @Unique
    private boolean isAddMoveMode(MoveSwapScreen swapScreen) {
        try {
            Field field = MoveSwapScreen.class.getDeclaredField("replacedMove");
            field.setAccessible(true);
            return field.get(swapScreen) == null;
        } catch (Exception e) {
            return false;
        }
    }

    @Unique
    private Pokemon getPokemonFromMovesWidget(Object movesWidget) {
        try {
            Field summaryField = movesWidget.getClass().getDeclaredField("summary");
            summaryField.setAccessible(true);
            Object summary = summaryField.get(movesWidget);

            Field pokemonField = summary.getClass().getDeclaredField("selectedPokemon");
            pokemonField.setAccessible(true);
            return (Pokemon) pokemonField.get(summary);
        } catch (Exception e) {
            return null;
        }
    }

    @Unique
    private void clearEntries(MoveSwapScreen swapScreen) {
        try {
            Class<?> clazz = swapScreen.getClass();
            while (clazz != null) {
                for (Field field : clazz.getDeclaredFields()) {
                    if (List.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        Object value = field.get(swapScreen);
                        if (value instanceof List<?> list && (!list.isEmpty() && list.get(0) instanceof MoveSwapScreen.MoveSlot)) {
                            list.clear();
                        }
                    }
                }
                clazz = clazz.getSuperclass();
            }

            try {
                Method clearMethod = findMethod(swapScreen.getClass(), "clearEntries");
                if (clearMethod != null) {
                    clearMethod.setAccessible(true);
                    clearMethod.invoke(swapScreen);
                }
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
        }
    }

    @Unique
    private Method findMethod(Class<?> clazz, String name) {
        while (clazz != null) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == 0) {
                    return method;
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    @Unique
    private void addEntryDirect(MoveSwapScreen swapScreen, MoveSwapScreen.MoveSlot slot) {
        try {
            swapScreen.addEntry(slot);
        } catch (Exception ignored) {
        }
    }

    @Unique
    private void refreshOriginalEntriesFromScreen() {
        try {
            MoveSwapScreen swapScreen = (MoveSwapScreen) (Object) this;
            List<MoveSwapScreen.MoveSlot> collected = new ArrayList<>();
            Set<String> seenMoves = new HashSet<>();
            boolean hasForgetSlot = false;
            Class<?> clazz = swapScreen.getClass();
            while (clazz != null) {
                for (Field field : clazz.getDeclaredFields()) {
                    if (List.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        Object value = field.get(swapScreen);
                        if (value instanceof List<?> list && !list.isEmpty()) {
                            for (Object entryObj : list) {
                                if (entryObj instanceof MoveSwapScreen.MoveSlot slot) {
                                    if (MoveSwapCategoryTracker.isSeparatorSlot(slot)) {
                                        continue;
                                    }

                                    MoveTemplate template = this.getMoveTemplate(slot);
                                    if (template == null) {
                                        if (!hasForgetSlot) {
                                            collected.add(slot);
                                            hasForgetSlot = true;
                                        }
                                        continue;
                                    }

                                    if (MoveSwapCategoryTracker.isDisabledMove(template)) {
                                        continue;
                                    }

                                    String moveName = template.getName().toLowerCase();
                                    if (seenMoves.add(moveName)) {
                                        collected.add(slot);
                                    }
                                }
                            }
                        }
                    }
                }
                clazz = clazz.getSuperclass();
            }

            if (!collected.isEmpty()) {
                this.partyExtras$originalEntries = collected;
                if (this.partyExtras$baseEntries.isEmpty()) {
                    this.partyExtras$baseEntries = new ArrayList<>(collected);
                }
                this.partyExtras$addCount = collected.size();
            }
        } catch (Exception ignored) {
        }
    }

    @Unique
    private void populateCategorizedMoves(MoveSwapScreen swapScreen, List<MoveSwapScreen.MoveSlot> originalEntries, Pokemon pokemon) {
        Learnset learnset = pokemon.getForm().getMoves();
        LearnsetLoader.CachedSpeciesData cachedLearnset = LearnsetLoader.getLearnset(pokemon);

        if (learnset == null) {
            for (MoveSwapScreen.MoveSlot slot : originalEntries) {
                this.addEntryDirect(swapScreen, slot);
            }
            return;
        }

        int currentLevel = pokemon.getLevel();
        Map<String, MoveSwapScreen.MoveSlot> moveSlotMap = new HashMap<>();
        MoveSwapScreen.MoveSlot forgetSlot = null;
        List<MoveSwapScreen.MoveSlot> filteredEntries = new ArrayList<>();

        for (MoveSwapScreen.MoveSlot slot : originalEntries) {
            MoveTemplate template = this.getMoveTemplate(slot);
            // If several slots lack a template, the last one becomes the forget slot and the
            // others are dropped.
            if (template == null) {
                forgetSlot = slot;
                continue;
            }

            String moveName = template.getName().toLowerCase();
            moveSlotMap.put(moveName, slot);
            filteredEntries.add(slot);
        }

        filteredEntries.sort(this.partyExtras$typeSort);

        // Lowercase names of moves already shown. Each later section skips these names, so a move
        // appears only in the first section that lists it.
        Set<String> addedMoves = new HashSet<>();
        int entryIndex = 0;

        if (forgetSlot != null) {
            this.addEntryDirect(swapScreen, forgetSlot);
            entryIndex++;
        }

        for (MoveSwapScreen.MoveSlot slot : filteredEntries) {
            MoveTemplate template = this.getMoveTemplate(slot);
            if (template == null) {
                continue;
            }
            this.addEntryDirect(swapScreen, slot);
            addedMoves.add(template.getName().toLowerCase());
            entryIndex++;
        }

        List<MoveSwapScreen.MoveSlot> futureLevelUpSlots = new ArrayList<>();
        Map<Integer, ? extends List<MoveTemplate>> levelUpMoves = learnset.getLevelUpMoves();

        // Only levels strictly above the current level are used, in ascending order. For example,
        // at level 20 the moves learned at 18 are skipped and those at 21 and 25 appear in that
        // order. Each one is marked locked along with its level.
        if (PartyExtrasConfig.get().showLevelUpMoves && !levelUpMoves.isEmpty()) {
            List<Integer> sortedLevels = new ArrayList<>(levelUpMoves.keySet());
            Collections.sort(sortedLevels);

            for (Integer level : sortedLevels) {
                if (level <= currentLevel) {
                    continue;
                }

                for (MoveTemplate template : levelUpMoves.get(level)) {
                    String displayMoveName;
                    try {
                        // The randomizer's display name is the key used to remove duplicates. If
                        // that call throws, the template's own name is used instead.
                        displayMoveName = RandomizerCompat.getRandomizedMoveName(pokemon, template.getName()).toLowerCase();
                    } catch (Exception e) {
                        displayMoveName = template.getName().toLowerCase();
                    }

                    if (addedMoves.contains(displayMoveName)) {
                        continue;
                    }

                    // A null slot leaves the name unmarked, so a later section may still add that
                    // move.
                    MoveSwapScreen.MoveSlot futureSlot = this.createMoveSlot(swapScreen, template, pokemon);
                    if (futureSlot != null) {
                        addedMoves.add(displayMoveName);
                        futureLevelUpSlots.add(futureSlot);
                        MoveSwapCategoryTracker.markAsDisabledByName(displayMoveName, level);
                    }
                }
            }
        }

        if (!futureLevelUpSlots.isEmpty()) {
            // A heading is created only for a section that has moves. If the separator cannot be
            // built, the moves are still added but no heading is registered.
            MoveSwapScreen.MoveSlot separator = this.createSeparatorSlot(swapScreen, pokemon);
            if (separator != null) {
                // The index is taken before the separator is added, so it equals the separator's
                // position. For example, a forget slot plus 3 relearnable moves puts this heading
                // at index 4.
                MoveSwapCategoryTracker.addSeparator(entryIndex, "Level-Up Moves", 0xFFFF55);
                MoveSwapCategoryTracker.markAsSeparatorSlot(separator);
                this.addEntryDirect(swapScreen, separator);
                entryIndex++;
            }
            for (MoveSwapScreen.MoveSlot slot : futureLevelUpSlots) {
                this.addEntryDirect(swapScreen, slot);
                entryIndex++;
            }
        }

        List<MoveSwapScreen.MoveSlot> eggSlots = new ArrayList<>();
        if (PartyExtrasConfig.get().showEggMoves) {
            boolean hasCustomLearnset = false;
            try {
                hasCustomLearnset = RandomizerCompat.hasCustomLearnset(pokemon);
            } catch (Exception ignored) {
            }

            List<MoveTemplate> eggMoveList;
            // When the randomizer supplies a custom learnset, the form's learnset is used.
            // Otherwise the LearnsetLoader cache is used when it is not empty, and the form's
            // learnset is the fallback.
            if (hasCustomLearnset) {
                eggMoveList = new ArrayList<>(learnset.getEggMoves());
            } else {
                eggMoveList = (cachedLearnset != null && !cachedLearnset.eggMoves.isEmpty())
                        ? cachedLearnset.eggMoves
                        : new ArrayList<>(learnset.getEggMoves());
            }

            for (MoveTemplate template : eggMoveList) {
                String displayMoveName;
                try {
                    displayMoveName = RandomizerCompat.getRandomizedMoveName(pokemon, template.getName()).toLowerCase();
                } catch (Exception e) {
                    displayMoveName = template.getName().toLowerCase();
                }

                if (addedMoves.contains(displayMoveName)) {
                    continue;
                }

                MoveSwapScreen.MoveSlot eggSlot = this.createMoveSlot(swapScreen, template, pokemon);
                if (eggSlot != null) {
                    addedMoves.add(displayMoveName);
                    eggSlots.add(eggSlot);
                    // Egg moves are marked locked with level 0, because they have no unlock level.
                    MoveSwapCategoryTracker.markAsDisabledByName(displayMoveName, 0);
                }
            }
        }

        // Egg moves are sorted by type and name, unlike level-up moves, which keep their level
        // order.
        eggSlots.sort(this.partyExtras$typeSort);
        if (!eggSlots.isEmpty()) {
            MoveSwapScreen.MoveSlot separator = this.createSeparatorSlot(swapScreen, pokemon);
            if (separator != null) {
                MoveSwapCategoryTracker.addSeparator(entryIndex, "Egg Moves", 0xFF55FF);
                MoveSwapCategoryTracker.markAsSeparatorSlot(separator);
                this.addEntryDirect(swapScreen, separator);
                entryIndex++;
            }
            for (MoveSwapScreen.MoveSlot slot : eggSlots) {
                this.addEntryDirect(swapScreen, slot);
                entryIndex++;
            }
        }

        List<MoveSwapScreen.MoveSlot> tmSlots = new ArrayList<>();
        if (PartyExtrasConfig.get().showTMMoves) {
            boolean hasCustomLearnset = false;
            try {
                hasCustomLearnset = RandomizerCompat.hasCustomLearnset(pokemon);
            } catch (Exception ignored) {
            }

            List<MoveTemplate> tmMoveList;
            // The list source is chosen the same way as for egg moves. TM moves are also marked
            // locked with level 0.
            if (hasCustomLearnset) {
                tmMoveList = new ArrayList<>(learnset.getTmMoves());
            } else {
                tmMoveList = (cachedLearnset != null && !cachedLearnset.tmMoves.isEmpty())
                        ? cachedLearnset.tmMoves
                        : new ArrayList<>(learnset.getTmMoves());
            }

            for (MoveTemplate template : tmMoveList) {
                String displayMoveName;
                try {
                    displayMoveName = RandomizerCompat.getRandomizedMoveName(pokemon, template.getName()).toLowerCase();
                } catch (Exception e) {
                    displayMoveName = template.getName().toLowerCase();
                }

                if (addedMoves.contains(displayMoveName)) {
                    continue;
                }

                MoveSwapScreen.MoveSlot tmSlot = this.createMoveSlot(swapScreen, template, pokemon);
                if (tmSlot != null) {
                    addedMoves.add(displayMoveName);
                    tmSlots.add(tmSlot);
                    MoveSwapCategoryTracker.markAsDisabledByName(displayMoveName, 0);
                }
            }
        }

        tmSlots.sort(this.partyExtras$typeSort);
        if (!tmSlots.isEmpty()) {
            MoveSwapScreen.MoveSlot separator = this.createSeparatorSlot(swapScreen, pokemon);
            if (separator != null) {
                MoveSwapCategoryTracker.addSeparator(entryIndex, "TM Moves", 0x55FFFF);
                MoveSwapCategoryTracker.markAsSeparatorSlot(separator);
                this.addEntryDirect(swapScreen, separator);
                entryIndex++;
            }
            for (MoveSwapScreen.MoveSlot slot : tmSlots) {
                this.addEntryDirect(swapScreen, slot);
                entryIndex++;
            }
        }

        List<MoveSwapScreen.MoveSlot> tutorSlots = new ArrayList<>();
        if (PartyExtrasConfig.get().showTMMoves) {
            boolean hasCustomLearnset = false;
            try {
                hasCustomLearnset = RandomizerCompat.hasCustomLearnset(pokemon);
            } catch (Exception ignored) {
            }

            List<MoveTemplate> tutorMoveList;
            // Same source choice, duplicate check, locking and sorting as for TM moves.
            if (hasCustomLearnset) {
                tutorMoveList = new ArrayList<>(learnset.getTutorMoves());
            } else {
                tutorMoveList = (cachedLearnset != null && !cachedLearnset.tutorMoves.isEmpty())
                        ? cachedLearnset.tutorMoves
                        : new ArrayList<>(learnset.getTutorMoves());
            }

            for (MoveTemplate template : tutorMoveList) {
                String displayMoveName;
                try {
                    displayMoveName = RandomizerCompat.getRandomizedMoveName(pokemon, template.getName()).toLowerCase();
                } catch (Exception e) {
                    displayMoveName = template.getName().toLowerCase();
                }

                if (addedMoves.contains(displayMoveName)) {
                    continue;
                }

                MoveSwapScreen.MoveSlot tutorSlot = this.createMoveSlot(swapScreen, template, pokemon);
                if (tutorSlot != null) {
                    addedMoves.add(displayMoveName);
                    tutorSlots.add(tutorSlot);
                    MoveSwapCategoryTracker.markAsDisabledByName(displayMoveName, 0);
                }
            }
        }

        tutorSlots.sort(this.partyExtras$typeSort);
        if (!tutorSlots.isEmpty()) {
            MoveSwapScreen.MoveSlot separator = this.createSeparatorSlot(swapScreen, pokemon);
            if (separator != null) {
                MoveSwapCategoryTracker.addSeparator(entryIndex, "Tutor Moves", 0x55FF55);
                MoveSwapCategoryTracker.markAsSeparatorSlot(separator);
                this.addEntryDirect(swapScreen, separator);
                entryIndex++;
            }
            for (MoveSwapScreen.MoveSlot slot : tutorSlots) {
                this.addEntryDirect(swapScreen, slot);
                entryIndex++;
            }
        }
    }

    @Unique
    private MoveSwapScreen.MoveSlot createSeparatorSlot(MoveSwapScreen swapScreen, Pokemon pokemon) {
        try {
            Class<?> slotClass = MoveSwapScreen.MoveSlot.class;
            Constructor<?> constructor = slotClass.getDeclaredConstructor(MoveSwapScreen.class, MoveTemplate.class, int.class, Pokemon.class);
            constructor.setAccessible(true);
            return (MoveSwapScreen.MoveSlot) constructor.newInstance(swapScreen, null, 0, pokemon);
        } catch (Exception e) {
            return null;
        }
    }

    @Unique
    private MoveSwapScreen.MoveSlot createMoveSlot(MoveSwapScreen swapScreen, MoveTemplate template, Pokemon pokemon) {
        try {
            MoveTemplate displayTemplate = template;
            try {
                displayTemplate = RandomizerCompat.getRandomizedMoveTemplate(pokemon, template);
            } catch (Exception ignored) {
            }

            Class<?> slotClass = MoveSwapScreen.MoveSlot.class;
            Constructor<?> constructor = slotClass.getDeclaredConstructor(MoveSwapScreen.class, MoveTemplate.class, int.class, Pokemon.class);
            constructor.setAccessible(true);
            return (MoveSwapScreen.MoveSlot) constructor.newInstance(swapScreen, displayTemplate, 0, pokemon);
        } catch (Exception e) {
            return null;
        }
    }

    @Unique
    private MoveTemplate getMoveTemplate(MoveSwapScreen.MoveSlot slot) {
        try {
            Field field = MoveSwapScreen.MoveSlot.class.getDeclaredField("move");
            field.setAccessible(true);
            return (MoveTemplate) field.get(slot);
        } catch (Exception e) {
            return null;
        }
    }

    @Unique
    private String getMoveTypeKey(MoveSwapScreen.MoveSlot slot) {
        MoveTemplate template = this.getMoveTemplate(slot);
        if (template == null || template.getElementalType() == null) {
            return "zzzz";
        }

        String typeName = template.getElementalType().getName();
        return typeName == null ? "zzzz" : typeName.toLowerCase();
    }

    @Unique
    private String getMoveNameKey(MoveSwapScreen.MoveSlot slot) {
        MoveTemplate template = this.getMoveTemplate(slot);
        if (template == null || template.getName() == null) {
            return "zzzz";
        }

        return template.getName().toLowerCase();
    }

}
