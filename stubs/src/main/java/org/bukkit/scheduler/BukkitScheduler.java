// Stand-in of the Paper (Bukkit) API for the stand-in server in stubs/; not Minecraft.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.Plugin;

/** Tasks run when the server ticks; the asynchronous forms run on the same tick loop. */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    private synchronized BukkitTask schedule(Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(0, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(task, 0, -1);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(task, delay, -1);
    }

    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return schedule(task, delay, -1);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, Math.max(1, period));
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period);
    }

    /** Runs, in the order they were scheduled, the tasks due at this tick; a task's exception is logged. */
    public void heartbeat(long tick) {
        List<BukkitTask> due;
        synchronized (this) {
            currentTick = tick;
            tasks.removeIf(BukkitTask::isCancelled);
            due = new ArrayList<>(tasks);
        }
        for (BukkitTask task : due) {
            if (task.isCancelled() || task.nextRun > tick) continue;
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                System.err.println("Task threw an exception");
                e.printStackTrace();
            }
            if (task.period > 0) task.nextRun = tick + task.period;
            else task.cancel();
        }
    }
}
