// Stand-in for the Bukkit API, which no registry serves here.
package org.bukkit.event.block;

import org.bukkit.event.Listener;

public class BlockListener implements Listener {
    public void onBlockBreak(BlockBreakEvent event) {
    }
}
