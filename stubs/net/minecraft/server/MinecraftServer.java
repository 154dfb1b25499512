// Stand-in for Minecraft: the server, here only its queue of tasks for the server thread.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

public class MinecraftServer {
    private final Queue<TickTask> tasks = new ArrayDeque<>();

    /** Queues a task to run on the server thread at the end of the tick. */
    public void m_6937_(TickTask task) {
        tasks.add(task);
    }

    public int pendingTasks() {
        return tasks.size();
    }

    public void runTasks() {
        for (TickTask task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
    }
}
