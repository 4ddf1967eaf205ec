// Stand-in for Cobblemon's ClientParty: the client's view of its player's party, read live from that player's server party.
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.UUID;

public class ClientParty {
    private final UUID playerUuid;

    public ClientParty(UUID playerUuid) {
        this.playerUuid = playerUuid;
    }

    /** The six slots in order (nulls for empty ones), as the server party holds them now. */
    public List<Pokemon> getSlots() {
        // Reads the server party; Cobblemon syncs packets.
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(playerUuid);
        return party.toList();
    }
}
