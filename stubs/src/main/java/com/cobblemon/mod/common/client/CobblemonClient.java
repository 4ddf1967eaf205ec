// Stand-in for Cobblemon's client object: the client storage and the current battle (none unless the harness sets one).
package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.client.storage.ClientStorageManager;

public final class CobblemonClient {
    public static final CobblemonClient INSTANCE = new CobblemonClient();

    private final ClientStorageManager storage = new ClientStorageManager();
    /**
     * Typed as Object here, where Cobblemon's client holds a ClientBattle.
     */
    private Object battle;

    private CobblemonClient() {
    }

    public ClientStorageManager getStorage() {
        return storage;
    }

    /** The battle the client is in, or null. */
    public Object getBattle() {
        return battle;
    }

    /** Harness: any non-null object marks the client as in battle. */
    public void setBattle(Object battle) {
        this.battle = battle;
    }
}
