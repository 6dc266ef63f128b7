package com.talvidor.listeners;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * Handles block breaking with Gold tools (Pickaxe/Shovel/Axe that support Silk Touch).
 * Drops silk-touch versions of blocks when broken with a gold tool.
 */
public class TalviDorListener extends BlockListener {
    
    private final Plugin plugin;
    
    public TalviDorListener(Plugin plugin) {
        this.plugin = plugin;
    }
    
    // Gold tools that have Silk Touch
    private static final Set<Material> GOLD_TOOLS = EnumSet.of(
        Material.GOLD_PICKAXE,
        Material.GOLD_SPADE,
        Material.GOLD_AXE
    );
    
    // Blocks that drop their silk-touch versions when broken with Silk Touch
    static final Set<Material> SILK_TOUCH_BLOCKS = EnumSet.of(
        Material.STONE,
        Material.GRASS,
        Material.COAL_ORE,
        Material.DIAMOND_ORE,
        Material.LAPIS_ORE,
        Material.REDSTONE_ORE,
        Material.GLOWING_REDSTONE_ORE,
        Material.GLASS,
        Material.ICE,
        Material.CLAY,
        Material.SNOW_BLOCK,
        Material.GLOWSTONE
    );
    
    // Blocks with no base drop without Silk Touch, that silk yields themselves.
    private static final Set<Material> DROPS_NOTHING = EnumSet.of(
        Material.GLASS,
        Material.ICE
    );
    
    @Override
    public void onBlockBreak(BlockBreakEvent event) {
        // A cancelled break leaves the block in place, so nothing may be dropped or queued.
        if (event.isCancelled()) {
            return;
        }
        
        Block block = event.getBlock();
        Material blockType = block.getType();
        
        if (!SILK_TOUCH_BLOCKS.contains(blockType)) {
            return;
        }
        
        Player player = event.getPlayer();
        if (player == null) {
            return;
        }
        
        ItemStack heldItem = player.getItemInHand();
        if (heldItem == null || !GOLD_TOOLS.contains(heldItem.getType())) {
            return;
        }
        
        byte data = block.getData();
        Material dropType = silkDropType(blockType);
        byte dropData = silkDropData(blockType, data);
        
        // Glass and ice spawn no normal drop, so no ItemSpawnEvent arrives to swap. Their drop is
        // spawned here directly.
        if (DROPS_NOTHING.contains(blockType)) {
            // No normal drop to replace, so drop the block itself right away
            World world = block.getWorld();
            // This is the same center offset PendingBreak uses.
            Location dropLoc = block.getLocation().add(0.5, 0.5, 0.5);
            world.dropItemNaturally(dropLoc, new ItemStack(dropType, 1, (short) 0, dropData));
            // Breaking ice leaves water in its place.
            if (blockType == Material.ICE) {
                scheduleIceWaterCleanup(block);
            }
        } else {
            // The normal drop is swapped for the silk-touch drop when it spawns
            TalviDorDropFix.PendingSilkTouchBreaks.add(plugin, block.getLocation(), dropType, dropData);
        }
    }

    /**
     * Glowing redstone ore drops as plain redstone ore; every other block drops as itself.
     */
    private static Material silkDropType(Material blockType) {
        return blockType == Material.GLOWING_REDSTONE_ORE ? Material.REDSTONE_ORE : blockType;
    }

    /**
     * Glowing ore gets data 0. Others keep their block data, e.g. STONE with data 2 drops STONE
     * with data 2.
     */
    private static byte silkDropData(Material blockType, byte blockData) {
        return blockType == Material.GLOWING_REDSTONE_ORE ? 0 : blockData;
    }
    
    /**
     * Removes the water left where broken ice was, one tick later.
     */
    private void scheduleIceWaterCleanup(Block block) {
        final World world = block.getWorld();
        // The coordinates are captured so the block is re-read when the task runs a tick later.
        final int x = block.getX();
        final int y = block.getY();
        final int z = block.getZ();
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            public void run() {
                Block current = world.getBlockAt(x, y, z);
                // Only water is cleared. Anything else placed there in that tick is left alone.
                if (current.getType() == Material.WATER || current.getType() == Material.STATIONARY_WATER) {
                    current.setType(Material.AIR);
                }
            }
        }, 1L);
    }
}
