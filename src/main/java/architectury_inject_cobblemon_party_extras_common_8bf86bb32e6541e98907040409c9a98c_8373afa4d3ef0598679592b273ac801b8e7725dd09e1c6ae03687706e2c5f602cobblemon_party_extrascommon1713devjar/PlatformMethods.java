package architectury_inject_cobblemon_party_extras_common_8bf86bb32e6541e98907040409c9a98c_8373afa4d3ef0598679592b273ac801b8e7725dd09e1c6ae03687706e2c5f602cobblemon_party_extrascommon1713devjar;

// This file serves to provide the target platform to the common project.
public final class PlatformMethods {
    /**
     * Always reports "fabric"; common code that branches on the target sees only this value in
     * this build.
     */
    public static String getCurrentTarget() {
        return "fabric";
    }
}
