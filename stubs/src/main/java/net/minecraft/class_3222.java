// Stand-in for Minecraft's ServerPlayer (class_3222): a joined player that keeps the system messages sent to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public final class_3244 field_13987;
    /** Harness: every system message sent to this player, in order. */
    public final List<class_2561> receivedMessages = Collections.synchronizedList(new ArrayList<>());
    private final String name;

    /** Harness: a player called name on server, with its own connection. */
    public class_3222(MinecraftServer server, UUID uuid, String name) {
        super(uuid);
        this.field_13995 = server;
        this.name = name;
        this.field_13987 = new class_3244(this);
    }

    public void method_43496(class_2561 message) {
        receivedMessages.add(message);
    }

    public class_5455 method_56673() {
        return class_5455.EMPTY;
    }

    @Override
    public String toString() {
        return "ServerPlayer[" + name + " " + method_5667() + "]";
    }
}
