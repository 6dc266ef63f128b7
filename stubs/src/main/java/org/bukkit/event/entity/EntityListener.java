// Stand-in for the Bukkit API, which no registry serves here.
package org.bukkit.event.entity;

import org.bukkit.event.Listener;

public class EntityListener implements Listener {
    public void onItemSpawn(ItemSpawnEvent event) {
    }
}
