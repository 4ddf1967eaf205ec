/*
 * Declares a single no-argument hook that implementing classes expose so callers can trigger it.
 */
package party.extras.client;

public interface MoveSwapFilterAccess {
    void partyExtras$refreshEntries();
}
