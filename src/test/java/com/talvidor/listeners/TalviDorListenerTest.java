/*
 * Drives the plug-in's break handling through StandInServer: each test starts it, breaks a block
 * at y 64 with a chosen tool and reads the items near that block's centre. A following tick runs
 * delayed tasks, which is where some effects are expected to show.
 */
package com.talvidor.listeners;

import static org.junit.Assert.assertEquals;

import org.bukkit.Material;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

import standin.StandInServer;
import standin.StandInServer.StandInBlock;

public class TalviDorListenerTest {

    /**
     * JUnit builds a new instance per test method, so every test gets its own server, blocks,
     * items and listeners.
     */
    private final StandInServer server = new StandInServer();

    private StandInBlock breakWith(Material tool, int x, Material type) {
        StandInBlock block = server.getBlockAt(x, 64, 0);
        block.type = type;
        server.breakBlock(tool, block);
        return block;
    }

    private void dropCobblestoneOn(StandInBlock block) {
        server.dropItemNaturally(block.centre(), new ItemStack(Material.COBBLESTONE, 1, (short) 0, (byte) 0));
    }

    @Test
    public void severalItemDropIsSwappedForOneRedstoneOre() throws Exception {
        server.start();
        StandInBlock block = breakWith(Material.GOLD_SPADE, 0, Material.GLOWING_REDSTONE_ORE);
        // The two centres are 1 apart, so the neighbour's drop falls just outside ground(block),
        // which needs a distance below 1.
        StandInBlock neighbour = server.getBlockAt(1, 64, 0);
        dropCobblestoneOn(neighbour);
        server.tick();
        // StandInServer alone would give four REDSTONE here.
        assertEquals("[REDSTONE_ORE:0 x1]", server.ground(block).toString());
        assertEquals("[COBBLESTONE:0 x1]", server.ground(neighbour).toString());
    }

    @Test
    public void glassAndIceDropThemselvesAndTheIceWaterIsClearedATickLater() throws Exception {
        server.start();
        StandInBlock ice = breakWith(Material.GOLD_PICKAXE, 0, Material.ICE);
        StandInBlock glass = breakWith(Material.GOLD_PICKAXE, 10, Material.GLASS);
        // These are read before any tick, and StandInServer alone drops nothing for glass or ice.
        assertEquals("[ICE:0 x1]", server.ground(ice).toString());
        assertEquals("[GLASS:0 x1]", server.ground(glass).toString());
        // StandInServer leaves water where ice was broken.
        assertEquals(Material.WATER, ice.type);
        server.tick();
        assertEquals(Material.AIR, ice.type);
    }

    @Test
    public void nonGoldToolKeepsTheNormalDrop() throws Exception {
        server.start();
        StandInBlock block = breakWith(Material.IRON_PICKAXE, 0, Material.STONE);
        server.tick();
        assertEquals("[COBBLESTONE:0 x1]", server.ground(block).toString());
    }

    @Test
    public void cancelledBreakIsLeftAlone() throws Exception {
        // Registered before start(), so it runs ahead of any listener the plug-in adds; a
        // cancelled break removes no block and drops nothing.
        server.registerEvent(Event.Type.BLOCK_BREAK, new BlockListener() {
            @Override
            public void onBlockBreak(BlockBreakEvent event) {
                event.setCancelled(true);
            }
        }, Event.Priority.Normal, null);
        server.start();
        StandInBlock block = breakWith(Material.GOLD_PICKAXE, 0, Material.STONE);
        dropCobblestoneOn(block);
        server.tick();
        assertEquals(Material.STONE, block.type);
        assertEquals("[COBBLESTONE:0 x1]", server.ground(block).toString());
    }

    @Test
    public void afterTheTickASpawnAtTheSameSpotIsNotCancelled() throws Exception {
        server.start();
        StandInBlock block = breakWith(Material.GOLD_PICKAXE, 0, Material.STONE);
        // After the tick, both items are expected to lie here: the stone drop and this later
        // cobblestone.
        server.tick();
        dropCobblestoneOn(block);
        assertEquals("[STONE:0 x1, COBBLESTONE:0 x1]", server.ground(block).toString());
    }

    @Test
    public void iceCleanupLeavesABlockThatIsNoLongerWaterAlone() throws Exception {
        server.start();
        StandInBlock block = breakWith(Material.GOLD_PICKAXE, 0, Material.ICE);
        // Set between the break and the tick, so the delayed cleanup finds stone, not water.
        block.type = Material.STONE;
        server.tick();
        assertEquals(Material.STONE, block.type);
    }
}
