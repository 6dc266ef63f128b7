// Stand-in for the Bukkit API, which no registry serves here.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Entity {
    Location getLocation();
}
