// Stand-in for the Bukkit API, which no registry serves here.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    Material getType();

    void setType(Material type);

    byte getData();

    World getWorld();

    Location getLocation();

    int getX();

    int getY();

    int getZ();
}
