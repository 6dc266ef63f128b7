package com.talvidor.listeners;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.EntityListener;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * Replaces the normal drop of a block that {@link TalviDorListener} just
 * silk-touched: the first item spawning close to a pending break is cancelled
 * and the silk-touch drop is spawned in its place.
 */
public class TalviDorDropFix extends EntityListener {

    /**
     * How close (squared distance) a spawned item must be to a pending break's block center. The
     * block's own drop spawns within 0.35 of it on each axis (at most about 0.61 away); an item from
     * a neighbouring block or a player spawns at least 0.65 away and is left alone.
     */
    private static final double MATCH_RADIUS_SQUARED = 0.62 * 0.62;

    @Override
    public void onItemSpawn(ItemSpawnEvent event) {
        // The replacement drop raises its own ItemSpawnEvent. Without this guard it would match
        // its own pending entry and be cancelled, and since the entry is already marked dropped,
        // nothing would spawn at all.
        if (PendingSilkTouchBreaks.isSpawningReplacement() || !(event.getEntity() instanceof Item)) {
            return;
        }
        // find() does not remove the entry. Every item of the block's normal drop in that tick is
        // cancelled, but only the first one drops the replacement.
        PendingSilkTouchBreaks.PendingBreak pending =
                PendingSilkTouchBreaks.find(event.getLocation(), MATCH_RADIUS_SQUARED);
        if (pending == null) {
            return;
        }
        event.setCancelled(true);
        pending.dropReplacementOnce();
    }

    /**
     * Shared bookkeeping for {@link TalviDorListener}'s silk-touch
     * handling and this class's ItemSpawnEvent cancellation. Each entry is
     * removed one tick after it was added, and entries older than
     * {@link #ENTRY_TIMEOUT_MILLIS} are purged when searched.
     */
    static final class PendingSilkTouchBreaks {
        /**
         * This is a fallback. Entries normally leave after one tick, about 50 ms at 20 ticks per
         * second.
         */
        private static final long ENTRY_TIMEOUT_MILLIS = 1000L;
        /**
         * This is not synchronized: events and sync scheduler tasks all run on the main server
         * thread.
         */
        private static final List<PendingBreak> ENTRIES = new ArrayList<PendingBreak>();
        private static boolean spawningReplacement;

        private PendingSilkTouchBreaks() {}

        static void add(Plugin plugin, Location blockLocation, Material dropType, byte dropData) {
            final PendingBreak entry = new PendingBreak(blockLocation, dropType, dropData);
            ENTRIES.add(entry);
            // The normal drop spawns in the same tick as the break, so one tick is enough.
            plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                public void run() {
                    ENTRIES.remove(entry);
                }
            }, 1L);
        }

        static boolean isSpawningReplacement() {
            return spawningReplacement;
        }

        /**
         * Finds, without removing it, the first non-expired {@link
         * PendingBreak} in the same world within {@code radiusSquared} of
         * {@code dropLocation}; expired entries encountered along the way are
         * purged.
         */
        static PendingBreak find(Location dropLocation, double radiusSquared) {
            long now = System.currentTimeMillis();
            PendingBreak match = null;
            for (Iterator<PendingBreak> it = ENTRIES.iterator(); it.hasNext();) {
                PendingBreak entry = it.next();
                // Expired entries are purged before matching, so they can never match.
                if (now - entry.createdAt > ENTRY_TIMEOUT_MILLIS) {
                    it.remove();
                } else if (match == null
                        && entry.location.getWorld().equals(dropLocation.getWorld())
                        && entry.location.distanceSquared(dropLocation) <= radiusSquared) {
                    match = entry;
                }
            }
            return match;
        }

        static final class PendingBreak {
            private final Location location;
            private final Material dropType;
            private final byte dropData;
            private final long createdAt;
            private boolean dropped;

            PendingBreak(Location blockLocation, Material dropType, byte dropData) {
                // The block's center is where its natural drop spawns. Example: block (10, 64, -3)
                // becomes (10.5, 64.5, -2.5).
                this.location = blockLocation.clone().add(0.5, 0.5, 0.5);
                this.dropType = dropType;
                this.dropData = dropData;
                this.createdAt = System.currentTimeMillis();
            }

            /** Drops this block's replacement item exactly once, however many times it's called. */
            void dropReplacementOnce() {
                if (dropped) {
                    return;
                }
                // This is set before spawning, so a throwing spawn is never retried.
                dropped = true;
                World world = location.getWorld();
                // The flag covers only the synchronous dropItemNaturally call, in which the
                // ItemSpawnEvent fires. finally clears it so later spawns are not ignored after an
                // exception.
                spawningReplacement = true;
                try {
                    // One item is dropped, however many the normal drop held.
                    world.dropItemNaturally(location, new ItemStack(dropType, 1, (short) 0, dropData));
                } finally {
                    spawningReplacement = false;
                }
            }
        }
    }
}
