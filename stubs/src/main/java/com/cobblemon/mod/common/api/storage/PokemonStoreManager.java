// Stand-in for Cobblemon's PokemonStoreManager: each player's party and PC, keyed by player UUID, created on first use.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

public class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new HashMap<>();
    private final Map<UUID, PCStore> pcs = new HashMap<>();

    public PlayerPartyStore getParty(class_3222 player) {
        return getParty(player.method_5667());
    }

    public PCStore getPC(class_3222 player) {
        return getPC(player.method_5667());
    }

    /** Harness: the party of the player with this UUID. */
    public synchronized PlayerPartyStore getParty(UUID playerUuid) {
        return parties.computeIfAbsent(playerUuid, PlayerPartyStore::new);
    }

    /** Harness: the PC of the player with this UUID. */
    public synchronized PCStore getPC(UUID playerUuid) {
        return pcs.computeIfAbsent(playerUuid, PCStore::new);
    }

    /** Harness: replaces a player's PC (e.g. with a one-box PC). */
    public synchronized void setPC(UUID playerUuid, PCStore pc) {
        pcs.put(playerUuid, pc);
    }

    /** Harness: forgets every party and PC. */
    public synchronized void clear() {
        parties.clear();
        pcs.clear();
    }
}
