/*
 * Deprecated holder with no members, and its private constructor means it cannot be instantiated.
 */
package party.extras.client;

@Deprecated
public final class MoveSwapFilterAccessLegacy {
    private MoveSwapFilterAccessLegacy() {}
}
