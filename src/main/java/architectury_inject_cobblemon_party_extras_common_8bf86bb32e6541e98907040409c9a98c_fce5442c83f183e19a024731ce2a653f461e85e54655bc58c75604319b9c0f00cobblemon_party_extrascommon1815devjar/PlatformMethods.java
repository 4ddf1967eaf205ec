/*
 * Reports which mod loader this build targets, and getCurrentTarget always returns the fixed
 * string "fabric".
 */
package architectury_inject_cobblemon_party_extras_common_8bf86bb32e6541e98907040409c9a98c_fce5442c83f183e19a024731ce2a653f461e85e54655bc58c75604319b9c0f00cobblemon_party_extrascommon1815devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
