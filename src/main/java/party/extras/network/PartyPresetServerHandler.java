/*
 * Saves a player's current party as a numbered preset and later rebuilds that party from the same
 * Pokemon, found by UUID. A save serializes each occupied party slot into a tag with its slot and
 * UUID and stores it in world saved data, keyed by player UUID and preset index. A load checks
 * that every referenced Pokemon still exists exactly once and that the PC has room, moves the
 * whole current party into the PC, then withdraws each preset Pokemon into its saved slot, rolling
 * back from a snapshot if a withdrawal fails. The stored Pokemon data is only decoded to build the
 * text summaries sent to the client; loading relies on UUIDs alone.
 */
package party.extras.network;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCBox;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5455;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import party.extras.storage.PartyPresetSavedData;

public final class PartyPresetServerHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger("PartyExtras");

    /**
     * Bounds every slot loop, and a stored slot number is only accepted when it lies in 0 to 5.
     */
    private static final int PARTY_SIZE = 6;
    /**
     * Valid preset indices run from 0 to 5, and the sync packet always carries this many
     * summaries, one per index.
     */
    private static final int MAX_PRESET_COUNT = 6;

    /**
     * An Entries list holds one tag per occupied slot with Slot, PokemonUuid and PokemonData,
     * while SavedAt and Name sit on the preset tag itself.
     */
    private static final String KEY_ENTRIES = "Entries";
    private static final String KEY_SLOT = "Slot";
    private static final String KEY_POKEMON_UUID = "PokemonUuid";
    private static final String KEY_POKEMON_DATA = "PokemonData";
    private static final String KEY_SAVED_AT = "SavedAt";
    private static final String KEY_NAME = "Name";

    private PartyPresetServerHandler() {}

    /**
     * An invalid index returns with no message to the player, and empty slots are skipped, so
     * entries keep their original slot numbers and gaps in the party survive a reload.
     */
    public static void handleSaveRequest(class_3222 player, int presetIndex, String presetName) {
        if (!isValidPresetIndex(presetIndex)) return;

        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        class_2487 presetTag = new class_2487();
        class_2499 entries = new class_2499();
        int partyPokemonCount = 0;
        int serializedCount = 0;

        for (int slot = 0; slot < PARTY_SIZE; slot++) {
            var pokemon = party.get(slot);
            if (pokemon == null) continue;
            partyPokemonCount++;

            class_2487 serialized = serializePokemonForPreset(player, pokemon);
            // A null or empty result counts as a failed serialization, and that slot is left out
            // of the preset rather than aborting the save.
            if (serialized == null || serialized.method_33133()) {
                LOGGER.warn("[PartyExtras] Failed to serialize pokemon {} for preset slot {}", pokemon.getUuid(), slot);
                continue;
            }

            class_2487 entryTag = new class_2487();
            entryTag.method_10569(KEY_SLOT, slot);
            entryTag.method_25927(KEY_POKEMON_UUID, pokemon.getUuid());
            entryTag.method_10566(KEY_POKEMON_DATA, serialized);
            entries.add(entryTag);
            serializedCount++;
        }

        // Only a total failure aborts: with 4 Pokemon and 0 serialized nothing is stored, while 4
        // with 3 serialized saves and then warns "3/4". An empty party still saves an empty entry
        // list, which a later load reports as missing.
        if (partyPokemonCount > 0 && serializedCount == 0) {
            player.method_43496(class_2561.method_43470("Failed to save this preset. No party Pokemon could be serialized."));
            return;
        }

        presetTag.method_10566(KEY_ENTRIES, entries);
        presetTag.method_10544(KEY_SAVED_AT, System.currentTimeMillis());
        presetTag.method_10582(KEY_NAME, PartyPresetConstants.sanitizePresetName(presetName, presetIndex));

        PartyPresetSavedData savedData = PartyPresetSavedData.get(player.field_13995);
        // Overwrites any preset already stored at this index for this player before the immediate
        // write is attempted.
        savedData.setPreset(player.method_5667(), presetIndex, presetTag);
        flushPresetData(player);

        player.method_43496(class_2561.method_43469("message.cobblemon_party_extras.preset.saved", presetIndex + 1));
        if (serializedCount < partyPokemonCount) {
            player.method_43496(class_2561.method_43470(
                    "Saved with warnings: " + serializedCount + "/" + partyPokemonCount + " party Pokemon were serialized."
            ));
        }
    }

    /**
     * The two-argument saveToNBT with the player's registry access is tried first, and catching
     * Throwable also covers linkage errors when that signature does not exist. Two single-argument
     * variants are then tried by reflection, and any result that is not a tag falls through to the
     * next one. Only the first failure is logged, and only once all three attempts have failed, in
     * which case the method returns null.
     */
    private static class_2487 serializePokemonForPreset(class_3222 player, Pokemon pokemon) {
        Throwable primaryFailure;
        try {
            return pokemon.saveToNBT(player.method_56673(), new class_2487());
        } catch (Throwable e) {
            primaryFailure = e;
        }

        // Fall back to older single-argument serializer signatures via reflection
        try {
            Object result = pokemon.getClass().getMethod("saveToNBT", class_2487.class).invoke(pokemon, new class_2487());
            if (result instanceof class_2487 tag) return tag;
        } catch (Throwable ignored) {}

        try {
            Object result = pokemon.getClass().getMethod("saveToNbt", class_2487.class).invoke(pokemon, new class_2487());
            if (result instanceof class_2487 tag) return tag;
        } catch (Throwable ignored) {}

        LOGGER.error("[PartyExtras] Could not serialize pokemon {} for preset saves", pokemon.getUuid(), primaryFailure);
        return null;
    }

    /**
     * Summaries are built for indices 0 to 5, with an absent preset giving "Empty preset", so the
     * summary list lines up by index with the names list requested for the same count.
     */
    public static PartyPresetNamesSyncPacket createNamesSyncPacket(class_3222 player) {
        PartyPresetSavedData savedData = PartyPresetSavedData.get(player.field_13995);
        List<String> names = savedData.getPresetNames(player.method_5667(), MAX_PRESET_COUNT);
        List<String> summaries = new ArrayList<>(MAX_PRESET_COUNT);
        for (int i = 0; i < MAX_PRESET_COUNT; i++) {
            class_2487 presetTag = savedData.getPreset(player.method_5667(), i);
            summaries.add(getPresetSummary(presetTag, player.method_56673()));
        }
        return new PartyPresetNamesSyncPacket(names, summaries);
    }

    public static void handleLoadRequest(class_3222 player, int presetIndex) {
        if (!isValidPresetIndex(presetIndex)) return;

        PartyPresetSavedData savedData = PartyPresetSavedData.get(player.field_13995);
        class_2487 presetTag = savedData.getPreset(player.method_5667(), presetIndex);
        if (presetTag == null) {
            player.method_43496(class_2561.method_43469("message.cobblemon_party_extras.preset.missing", presetIndex + 1));
            return;
        }

        // A preset whose entries are all unusable, or that was saved from an empty party, gets the
        // same missing message as an absent one.
        Map<Integer, PresetEntry> presetEntries = parsePresetEntries(presetTag);
        if (presetEntries.isEmpty()) {
            player.method_43496(class_2561.method_43469("message.cobblemon_party_extras.preset.missing", presetIndex + 1));
            return;
        }

        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        PCStore pc = Cobblemon.INSTANCE.getStorage().getPC(player);

        // Taken before anything moves, so a rollback can put each original Pokemon back into its
        // original slot.
        Pokemon[] originalPartySnapshot = snapshotParty(party);

        // Validation happens before any store is changed, so a preset referencing a released or
        // duplicated Pokemon aborts with the 1-based slots listed, such as "2, 5", and nothing is
        // moved.
        List<Integer> unavailableSlots = findUnavailablePresetSlots(presetEntries, party, pc);
        if (!unavailableSlots.isEmpty()) {
            player.method_43496(class_2561.method_43469(
                    "message.cobblemon_party_extras.preset.load_missing_pokemon",
                    formatSlots(unavailableSlots)
            ).method_27692(class_124.field_1061));
            return;
        }

        // The whole current party is deposited first, including Pokemon the preset will take back,
        // so every one of them needs a free PC slot: a party of 6 with 4 free slots aborts and
        // reports 2.
        int currentPartyCount = countPartyPokemon(party);
        int availablePcSlots = countPcFreeSlots(pc);
        if (availablePcSlots < currentPartyCount) {
            player.method_43496(class_2561.method_43469("message.cobblemon_party_extras.preset.pc_full", currentPartyCount - availablePcSlots));
            return;
        }

        // A deposit failure part-way through is not rolled back here, so Pokemon already moved
        // stay in the PC.
        if (!moveCurrentPartyToPc(party, pc)) {
            player.method_43496(class_2561.method_43471("message.cobblemon_party_extras.preset.load_failed"));
            return;
        }

        // Slots are filled in ascending order, and each Pokemon is placed at its preset slot index
        // rather than appended.
        for (int slot = 0; slot < PARTY_SIZE; slot++) {
            PresetEntry entry = presetEntries.get(slot);
            if (entry == null) continue;

            var pokemon = withdrawForPreset(entry.pokemonUuid, party, pc);
            if (pokemon == null) {
                LOGGER.warn("[PartyExtras] Preset load aborted: pokemon {} missing for slot {}", entry.pokemonUuid, slot);
                // The rollback puts the original party back, and the message names only the slot
                // whose Pokemon could not be withdrawn.
                rollbackPartyLoad(party, pc, originalPartySnapshot);
                player.method_43496(class_2561.method_43469(
                        "message.cobblemon_party_extras.preset.load_missing_pokemon",
                        slot + 1
                ).method_27692(class_124.field_1061));
                return;
            }
            party.set(slot, pokemon);
        }

        player.method_43496(class_2561.method_43469("message.cobblemon_party_extras.preset.loaded", presetIndex + 1));
    }

    private static boolean isValidPresetIndex(int presetIndex) {
        return presetIndex >= 0 && presetIndex < MAX_PRESET_COUNT;
    }

    private static int countPartyPokemon(PlayerPartyStore party) {
        int count = 0;
        for (int slot = 0; slot < PARTY_SIZE; slot++) {
            if (party.get(slot) != null) count++;
        }
        return count;
    }

    private static int countPcFreeSlots(PCStore pc) {
        // Sums the unoccupied slots across every box, so free space split over several boxes still
        // counts toward the total.
        return pc.getBoxes().stream().mapToInt(PCBox::getUnoccupiedSlots).sum();
    }

    private static boolean moveCurrentPartyToPc(PlayerPartyStore party, PCStore pc) {
        // Pokemon are collected first so that removing them does not disturb the slot-by-slot
        // reads.
        List<Pokemon> currentParty = new ArrayList<>();
        for (int slot = 0; slot < PARTY_SIZE; slot++) {
            var pokemon = party.get(slot);
            if (pokemon != null) {
                currentParty.add(pokemon);
            }
        }

        for (var pokemon : currentParty) {
            if (!party.remove(pokemon)) {
                LOGGER.warn("[PartyExtras] Failed to remove pokemon {} from party while loading preset", pokemon.getUuid());
                return false;
            }
            if (!pc.add(pokemon)) {
                LOGGER.warn("[PartyExtras] Failed to move pokemon {} from party to PC while loading preset", pokemon.getUuid());
                // The Pokemon that could not be stored is returned to the party, while those
                // deposited earlier in this loop stay in the PC.
                party.add(pokemon);
                return false;
            }
        }
        return true;
    }

    /**
     * Looks in the party first and then the PC, and returns a Pokemon only if its removal from
     * that store succeeded, otherwise null.
     */
    private static Pokemon withdrawForPreset(UUID pokemonUuid, PlayerPartyStore party, PCStore pc) {
        Pokemon fromParty = party.get(pokemonUuid);
        if (fromParty != null && party.remove(fromParty)) {
            return fromParty;
        }

        Pokemon fromPc = pc.get(pokemonUuid);
        if (fromPc != null && pc.remove(fromPc)) {
            return fromPc;
        }

        return null;
    }

    private static Pokemon[] snapshotParty(PlayerPartyStore party) {
        Pokemon[] snapshot = new Pokemon[PARTY_SIZE];
        for (int slot = 0; slot < PARTY_SIZE; slot++) {
            snapshot[slot] = party.get(slot);
        }
        return snapshot;
    }

    /**
     * A best-effort rollback in two passes. The first pass deposits whatever is in the party now,
     * returning a Pokemon to the party if the PC refuses it. The second finds each snapshot
     * Pokemon by UUID in the party or PC, removes it and sets it into its original slot. Each
     * failure is logged and skipped instead of stopping the rollback.
     */
    private static void rollbackPartyLoad(PlayerPartyStore party, PCStore pc, Pokemon[] originalPartySnapshot) {
        for (int slot = 0; slot < PARTY_SIZE; slot++) {
            var current = party.get(slot);
            if (current == null) continue;

            if (!party.remove(current)) {
                LOGGER.warn("[PartyExtras] Failed to remove pokemon {} during preset rollback cleanup", current.getUuid());
                continue;
            }
            if (!pc.add(current)) {
                LOGGER.warn("[PartyExtras] Failed to move pokemon {} to PC during preset rollback cleanup", current.getUuid());
                party.add(current);
            }
        }

        for (int slot = 0; slot < PARTY_SIZE; slot++) {
            var original = originalPartySnapshot[slot];
            if (original == null) continue;

            var restored = original;
            UUID originalUuid = restored.getUuid();
            var fromParty = party.get(originalUuid);
            if (fromParty != null) {
                if (!party.remove(fromParty)) {
                    LOGGER.warn("[PartyExtras] Failed to reposition pokemon {} during preset rollback", originalUuid);
                    continue;
                }
                // Uses the instance currently held by the store rather than the snapshot
                // reference.
                restored = fromParty;
            } else {
                var fromPc = pc.get(originalUuid);
                if (fromPc == null || !pc.remove(fromPc)) {
                    LOGGER.warn("[PartyExtras] Failed to find pokemon {} during preset rollback", originalUuid);
                    continue;
                }
                restored = fromPc;
            }

            party.set(slot, restored);
        }
    }

    private static List<Integer> findUnavailablePresetSlots(Map<Integer, PresetEntry> presetEntries, PlayerPartyStore party, PCStore pc) {
        List<Integer> unavailable = new ArrayList<>();
        Set<UUID> seen = new HashSet<>();

        for (int slot = 0; slot < PARTY_SIZE; slot++) {
            PresetEntry entry = presetEntries.get(slot);
            if (entry == null) continue;

            UUID uuid = entry.pokemonUuid;
            // The second and later slots that reference a UUID already seen are flagged, because
            // one Pokemon cannot fill two slots.
            if (!seen.add(uuid)) {
                unavailable.add(slot + 1);
                continue;
            }

            // Slots are reported 1-based, in ascending order.
            if (party.get(uuid) == null && pc.get(uuid) == null) {
                unavailable.add(slot + 1);
            }
        }

        return unavailable;
    }

    private static String formatSlots(List<Integer> slots) {
        return slots.stream()
                .map(String::valueOf)
                .collect(Collectors.joining(", "));
    }

    // Best-effort immediate write of the world's saved data; failures are ignored
    private static void flushPresetData(class_3222 player) {
        try {
            player.field_13995.method_30002().method_17983().method_125();
        } catch (Exception ignored) {}
    }

    /**
     * An entry is kept only when its slot, UUID and data all have the expected types and the slot
     * lies in 0 to 5. If two entries share a slot, the later one replaces the earlier.
     */
    private static Map<Integer, PresetEntry> parsePresetEntries(class_2487 presetTag) {
        Map<Integer, PresetEntry> entriesBySlot = new HashMap<>();
        class_2499 entries = presetTag.method_10554(KEY_ENTRIES, 10);

        for (int i = 0; i < entries.size(); i++) {
            class_2487 entryTag = entries.method_10602(i);
            if (!entryTag.method_10573(KEY_SLOT, 3) || !entryTag.method_25928(KEY_POKEMON_UUID) || !entryTag.method_10573(KEY_POKEMON_DATA, 10)) {
                continue;
            }

            int slot = entryTag.method_10550(KEY_SLOT);
            if (slot < 0 || slot >= PARTY_SIZE) continue;

            entriesBySlot.put(slot, new PresetEntry(
                    entryTag.method_25926(KEY_POKEMON_UUID),
                    entryTag.method_10562(KEY_POKEMON_DATA).method_10553()
            ));
        }

        return entriesBySlot;
    }

    /**
     * A null preset, or one without a stored name of the expected type, gets the default name for
     * the index, and a stored name is passed through sanitizePresetName again.
     */
    public static String getPresetName(class_2487 presetTag, int presetIndex) {
        if (presetTag == null) return PartyPresetConstants.defaultName(presetIndex);
        if (presetTag.method_10573(KEY_NAME, 8)) {
            return PartyPresetConstants.sanitizePresetName(presetTag.method_10558(KEY_NAME), presetIndex);
        }
        return PartyPresetConstants.defaultName(presetIndex);
    }

    /**
     * Returns "Empty preset" for a missing preset or an empty entry list, and "Saved team" when
     * entries exist but none decode. Otherwise it builds one line per decoded slot in slot order,
     * such as "2. Eevee Lv.12", or with " @" and an item name when a held item exists. Lines are
     * joined with newlines, and an entry that throws while decoding is silently dropped.
     */
    public static String getPresetSummary(class_2487 presetTag, class_5455 registries) {
        if (presetTag == null) return "Empty preset";

        class_2499 entries = presetTag.method_10554(KEY_ENTRIES, 10);
        if (entries.isEmpty()) return "Empty preset";

        String[] slots = new String[PARTY_SIZE];
        int total = 0;
        for (int i = 0; i < entries.size(); i++) {
            class_2487 entryTag = entries.method_10602(i);
            if (!entryTag.method_10573(KEY_SLOT, 3)) continue;

            int slot = entryTag.method_10550(KEY_SLOT);
            if (slot < 0 || slot >= PARTY_SIZE) continue;
            if (!entryTag.method_10573(KEY_POKEMON_DATA, 10)) continue;

            class_2487 pokemonData = entryTag.method_10562(KEY_POKEMON_DATA);
            try {
                // Decodes a full Pokemon from the stored data only to read its species, level and
                // held item.
                var pokemon = Pokemon.Companion.loadFromNBT(registries, pokemonData.method_10553());
                if (pokemon == null || pokemon.getSpecies() == null) continue;

                String species = pokemon.getSpecies().getTranslatedName().getString();
                String level = "Lv." + pokemon.getLevel();
                String item = extractHeldItemLabel(pokemon);
                slots[slot] = item.isEmpty() ? (species + " " + level) : (species + " " + level + " @" + item);
                total++;
            } catch (Exception ignored) {}
        }

        if (total == 0) return "Saved team";

        List<String> vertical = new ArrayList<>(total);
        for (int slot = 0; slot < PARTY_SIZE; slot++) {
            if (slots[slot] == null || slots[slot].isBlank()) continue;
            vertical.add((slot + 1) + ". " + trimSummaryPart(slots[slot], 56));
        }
        return String.join("\n", vertical);
    }

    /**
     * A 60-character part with a limit of 56 becomes its first 53 characters plus "...", exactly
     * 56. A limit of 3 or less cuts the text hard, with no ellipsis.
     */
    private static String trimSummaryPart(String text, int maxChars) {
        if (text == null) return "";
        if (text.length() <= maxChars) return text;
        if (maxChars <= 3) return text.substring(0, Math.max(0, maxChars));
        return text.substring(0, maxChars - 3) + "...";
    }

    // Held item accessor name differs between versions, so it is looked up reflectively
    private static String extractHeldItemLabel(Pokemon pokemon) {
        // A non-empty stack from the first accessor wins, while an empty stack or any exception
        // falls through to the second accessor. The second returns "" for an empty stack, and the
        // method returns "" if neither accessor yields a stack.
        try {
            Object held = pokemon.getClass().getMethod("getHeldItem").invoke(pokemon);
            if (held instanceof class_1799 stack) {
                if (!stack.method_7960()) return stack.method_7964().getString();
            }
        } catch (Exception ignored) {}

        try {
            Object held = pokemon.getClass().getMethod("getHeldItemStack").invoke(pokemon);
            if (held instanceof class_1799 stack) {
                return stack.method_7960() ? "" : stack.method_7964().getString();
            }
        } catch (Exception ignored) {}

        return "";
    }

    /**
     * Loading uses only the UUID, and the parsed data travels with it.
     */
    private record PresetEntry(UUID pokemonUuid, class_2487 pokemonData) {}
}
