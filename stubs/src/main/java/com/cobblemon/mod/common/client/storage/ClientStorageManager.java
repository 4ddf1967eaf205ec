// Stand-in for Cobblemon's ClientStorageManager: the client's party view and selected party slot.
package com.cobblemon.mod.common.client.storage;

import java.util.UUID;

public class ClientStorageManager {
    /** Null until the harness names the local player (read by the mod through reflection). */
    private ClientParty party;
    private int selectedSlot;

    public int getSelectedSlot() {
        return selectedSlot;
    }

    /** Harness: selects a party slot (0-5). */
    public void setSelectedSlot(int selectedSlot) {
        this.selectedSlot = selectedSlot;
    }

    /** Harness: makes the client party mirror the server party of this player (null: no party). */
    public void setLocalPlayer(UUID playerUuid) {
        this.party = playerUuid == null ? null : new ClientParty(playerUuid);
    }

    /** The client party, or null before setLocalPlayer. */
    public ClientParty getMyParty() {
        return party;
    }
}
