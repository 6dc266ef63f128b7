// Stand-in for the Bukkit API, which no registry serves here.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class ItemSpawnEvent extends Event {
    private final Entity entity;
    private final Location location;

    public ItemSpawnEvent(Entity entity, Location location) {
        this.entity = entity;
        this.location = location;
    }

    public Entity getEntity() {
        return entity;
    }

    public Location getLocation() {
        return location;
    }
}
