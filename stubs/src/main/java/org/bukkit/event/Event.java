// Stand-in for the Bukkit API, which no registry serves here.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    public enum Type {
        BLOCK_BREAK, ITEM_SPAWN
    }

    public enum Priority {
        Normal
    }
}
