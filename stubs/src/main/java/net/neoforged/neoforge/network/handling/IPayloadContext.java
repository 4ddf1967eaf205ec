// Stand-in for NeoForge's IPayloadContext: the receiving side's player and its main-thread task queue.
package net.neoforged.neoforge.network.handling;

import net.minecraft.class_1657;

public interface IPayloadContext {
    /** Runs the task on the receiving side's main thread (the server's or the client's task queue). */
    void enqueueWork(Runnable task);

    /** The player the payload concerns: the sender on the server, the local player on the client. */
    class_1657 player();
}
