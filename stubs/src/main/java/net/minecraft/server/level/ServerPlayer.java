// Stand-in for Minecraft's ServerPlayer under its Mojang name, as NeoForge code sees class_3222.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class ServerPlayer extends class_3222 {
    /** Harness: same as class_3222's. */
    public ServerPlayer(MinecraftServer server, UUID uuid, String name) {
        super(server, uuid, name);
    }
}
