// Stand-in for Cobblemon's Priority enum, the key of an ability pool's mapping.
package com.cobblemon.mod.common.api;

public enum Priority {
    LOWEST,
    LOW,
    NORMAL,
    HIGH,
    HIGHEST
}
