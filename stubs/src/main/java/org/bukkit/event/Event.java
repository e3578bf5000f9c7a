// Stand-in for the server's API: an event the plugin manager hands to listeners. Every event here can be
// cancelled, which the real API splits out into Cancellable.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
