/*
 * Keeps each player's party presets as a map from player UUID to preset index to compound tag,
 * which getPreset, setPreset and getPresetNames read and change. get looks the instance up through
 * method_17924 with FACTORY under DATA_NAME. load rebuilds the map from a Players list, and
 * method_75 writes it back in the same Players, Player, Presets, Index and Data layout. setPreset
 * calls method_80 after each change.
 */
package party.extras.storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_26;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import party.extras.network.PartyPresetServerHandler;

public final class PartyPresetSavedData extends class_18 {
    private static final String DATA_NAME = "cobblemon_party_extras_party_presets";
    private static final class_18.class_8645<PartyPresetSavedData> FACTORY = new class_18.class_8645<>(
            PartyPresetSavedData::new,
            PartyPresetSavedData::load,
            class_4284.field_19212
    );

    private static final String KEY_PLAYERS = "Players";
    private static final String KEY_PLAYER = "Player";
    private static final String KEY_PRESETS = "Presets";
    private static final String KEY_INDEX = "Index";
    private static final String KEY_DATA = "Data";

    /**
     * load never keeps a player with no valid presets, and setPreset always puts into the inner
     * map it creates. method_75 also skips empty inner maps, so a player with no presets never
     * reaches the saved tag.
     */
    private final Map<UUID, Map<Integer, class_2487>> presetsByPlayer = new HashMap<>();

    public static PartyPresetSavedData get(MinecraftServer server) {
        class_26 storage = server.method_30002().method_17983();
        return storage.method_17924(FACTORY, DATA_NAME);
    }

    private static PartyPresetSavedData load(class_2487 tag, class_7225.class_7874 registries) {
        PartyPresetSavedData data = new PartyPresetSavedData();
        // NBT type ids: 10 = compound, 3 = int
        class_2499 playersTag = tag.method_10554(KEY_PLAYERS, 10);

        for (int i = 0; i < playersTag.size(); i++) {
            class_2487 playerTag = playersTag.method_10602(i);
            // A player entry without a Player UUID is dropped along with all of its presets.
            if (!playerTag.method_25928(KEY_PLAYER)) {
                continue;
            }

            UUID playerId = playerTag.method_25926(KEY_PLAYER);
            class_2499 presetsTag = playerTag.method_10554(KEY_PRESETS, 10);
            Map<Integer, class_2487> presets = new HashMap<>();

            for (int j = 0; j < presetsTag.size(); j++) {
                class_2487 presetTag = presetsTag.method_10602(j);
                // Presets missing an int Index or a compound Data are skipped. If the same Index
                // appears twice, the later entry wins because put replaces the earlier one.
                if (!presetTag.method_10573(KEY_INDEX, 3) || !presetTag.method_10573(KEY_DATA, 10)) {
                    continue;
                }

                int presetIndex = presetTag.method_10550(KEY_INDEX);
                presets.put(presetIndex, presetTag.method_10562(KEY_DATA).method_10553());
            }

            if (!presets.isEmpty()) {
                data.presetsByPlayer.put(playerId, presets);
            }
        }

        return data;
    }

    /**
     * Returns null both for an unknown player and for an empty slot, so callers cannot tell the
     * two apart. Otherwise it returns method_10553 of the stored tag.
     */
    public class_2487 getPreset(UUID playerId, int presetIndex) {
        Map<Integer, class_2487> presets = this.presetsByPlayer.get(playerId);
        if (presets == null) {
            return null;
        }

        class_2487 presetTag = presets.get(presetIndex);
        return presetTag != null ? presetTag.method_10553() : null;
    }

    /**
     * presetData must not be null, since method_10553 is called on it. An existing preset at the
     * same index is replaced.
     */
    public void setPreset(UUID playerId, int presetIndex, class_2487 presetData) {
        this.presetsByPlayer.computeIfAbsent(playerId, ignored -> new HashMap<>())
                .put(presetIndex, presetData.method_10553());
        this.method_80();
    }

    /**
     * Returns exactly slotCount names for indices 0 to slotCount - 1, and a negative slotCount
     * makes the ArrayList constructor throw. For slotCount 3 with only index 1 stored,
     * getPresetName receives null, the tag, then null. Presets stored outside that range get no
     * name.
     */
    public List<String> getPresetNames(UUID playerId, int slotCount) {
        List<String> names = new ArrayList<>(slotCount);
        for (int i = 0; i < slotCount; i++) {
            class_2487 preset = this.getPreset(playerId, i);
            names.add(PartyPresetServerHandler.getPresetName(preset, i));
        }
        return names;
    }

    /**
     * Builds a new Players list on each call and puts it into the given tag, replacing any earlier
     * one. Entries come out in HashMap order, which load does not rely on because it keys presets
     * by Index.
     */
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        class_2499 playersTag = new class_2499();

        for (Map.Entry<UUID, Map<Integer, class_2487>> playerEntry : this.presetsByPlayer.entrySet()) {
            if (playerEntry.getValue().isEmpty()) {
                continue;
            }

            class_2487 playerTag = new class_2487();
            playerTag.method_25927(KEY_PLAYER, playerEntry.getKey());

            class_2499 presetsTag = new class_2499();
            for (Map.Entry<Integer, class_2487> presetEntry : playerEntry.getValue().entrySet()) {
                class_2487 presetTag = new class_2487();
                presetTag.method_10569(KEY_INDEX, presetEntry.getKey());
                presetTag.method_10566(KEY_DATA, presetEntry.getValue().method_10553());
                presetsTag.add(presetTag);
            }

            playerTag.method_10566(KEY_PRESETS, presetsTag);
            playersTag.add(playerTag);
        }

        tag.method_10566(KEY_PLAYERS, playersTag);
        return tag;
    }
}
