// Stand-in for Minecraft's client class Minecraft (class_310): the one client, with its window, screen, font, options and task queue.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public final class class_310 implements Executor {
    private static final class_310 INSTANCE = new class_310();

    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_315 field_1690 = new class_315();
    /** The client player; set by the launcher or a test, null before joining. */
    public class_1657 field_1724;

    private final class_1041 window = new class_1041(640, 360);
    private final class_340 debugOverlay = new class_340();
    private final class_898 entityRenderDispatcher = new class_898();
    private final class_4599 renderBuffers = new class_4599();
    private final class_1144 soundManager = new class_1144();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    private class_310() {
    }

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** Replaces the current screen; a new screen is initialised at the window's scaled size. */
    public void method_1507(class_437 screen) {
        // A null screen stays null here; Minecraft opens the title screen instead when no world is
        // loaded.
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_340 method_53526() {
        return debugOverlay;
    }

    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    public class_4599 method_22940() {
        return renderBuffers;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    /** Queues the task for the client thread; it runs at the next runTasks(). */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Harness: runs queued tasks, including ones they queue, until none is left. */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }
}
