// Stand-in for Minecraft: the server, here its queue of tasks for the server thread and its tag reload.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TagsUpdatedEvent;

public class MinecraftServer {
    private final Queue<TickTask> tasks = new ArrayDeque<>();

    /** Queues a task to run on the server thread at the end of the tick. */
    public void m_6937_(TickTask task) {
        tasks.add(task);
    }

    public int pendingTasks() {
        return tasks.size();
    }

    /** After tag members were bound: the tags-updated event goes on the Forge bus. */
    public void updateTags() {
        MinecraftForge.EVENT_BUS.post(new TagsUpdatedEvent());
    }

    public void runTasks() {
        for (TickTask task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
    }
}
