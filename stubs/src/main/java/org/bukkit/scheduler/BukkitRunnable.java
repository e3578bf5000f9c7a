// Stand-in for the server's API: a task the server runs on its ticks until it is cancelled.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    private Server.Task task;

    /** First run after the delay (at the next tick for 0), then every period ticks. */
    public void runTaskTimer(Plugin plugin, long delay, long period) {
        task = Bukkit.getServer().schedule(this, delay, period);
    }

    public void cancel() {
        task.cancel();
    }
}
