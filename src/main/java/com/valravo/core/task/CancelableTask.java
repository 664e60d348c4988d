package com.valravo.core.task;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * A repeating task, scheduled as soon as it is made, that runs until it is cancelled.
 */
public abstract class CancelableTask implements Runnable {
    private final BukkitTask bukkitTask;

    public CancelableTask(Plugin plugin, long delay, long period) {
        this.bukkitTask = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
    }

    public void cancel() {
        bukkitTask.cancel();
    }
}
