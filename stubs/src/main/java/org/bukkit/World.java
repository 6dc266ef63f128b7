// Stand-in for the Bukkit API, which no registry serves here.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    Item dropItemNaturally(Location location, ItemStack item);

    Block getBlockAt(int x, int y, int z);
}
