// Stand-in for Minecraft's MinecraftServer: an overworld over a map used as the world's disk, and a task queue.
package net.minecraft.server;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.class_2487;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_5455;

public class MinecraftServer implements Executor {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final class_3218 overworld;

    /** Harness: a server whose saved data lives in worldData; a new server over the same map reloads the world. */
    public MinecraftServer(Map<String, class_2487> worldData) {
        this.overworld = new class_3218(new class_26(worldData, class_5455.EMPTY));
    }

    public class_3218 method_30002() {
        return overworld;
    }

    /** Queues the task for the server thread (run by runTasks). */
    @Override
    public void execute(Runnable task) {
        // Tasks are always queued here, whereas Minecraft runs a task at once when it is called on
        // the server thread.
        tasks.add(task);
    }

    /** Harness: runs queued tasks, including ones queued meanwhile, until none is left. */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }
}
