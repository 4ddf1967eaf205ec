// Stand-in for Minecraft's RegistryAccess (class_5455): the registries a world hands to serialisers (none here).
package net.minecraft;

public interface class_5455 extends class_7225.class_7874 {
    /** Harness: the one registry access of the stand-in server and its players. */
    class_5455 EMPTY = new class_5455() {
        @Override
        public String toString() {
            return "RegistryAccess[standin]";
        }
    };
}
