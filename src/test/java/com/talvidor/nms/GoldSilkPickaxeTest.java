/*
 * Checks the gold pickaxe the plug-in swaps in: after start, id 285 and GOLD_PICKAXE must hold the
 * same GoldSilkPickaxe, which digs iron-tier ores at speed 6 and stone at gold's 12 but not
 * obsidian.
 */
package com.talvidor.nms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import net.minecraft.server.Block;
import net.minecraft.server.EnumToolMaterial;
import net.minecraft.server.Item;
import net.minecraft.server.ItemPickaxe;

import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

public class GoldSilkPickaxeTest {

    /**
     * GOLD_PICKAXE is static, so each test starts from a plain gold pickaxe registered again at
     * 256 + 29 = 285, undoing an earlier swap.
     */
    @Before
    public void restoreTheServersOwnGoldPickaxe() {
        Item.GOLD_PICKAXE = new ItemPickaxe(29, EnumToolMaterial.GOLD);
    }

    @Test
    public void enabledPluginSwapsInAGoldPickaxeThatHarvestsIronTierOresAtIronSpeed() throws Exception {
        new StandInServer().start();
        assertTrue(Item.byId[285] instanceof GoldSilkPickaxe);
        assertSame(Item.byId[285], Item.GOLD_PICKAXE);
        GoldSilkPickaxe pickaxe = (GoldSilkPickaxe) Item.GOLD_PICKAXE;
        for (Block ore : new Block[] {Block.DIAMOND_ORE, Block.IRON_ORE}) {
            assertTrue(pickaxe.a(ore));
            assertEquals(6.0F, pickaxe.a(null, ore), 0);
        }
        assertTrue(pickaxe.a(Block.STONE));
        assertEquals(12.0F, pickaxe.a(null, Block.STONE), 0);
        assertFalse(pickaxe.a(Block.OBSIDIAN));
    }

    @Test
    public void secondInstallKeepsTheSameInstance() {
        GoldSilkPickaxe.install();
        Item installed = Item.byId[285];
        GoldSilkPickaxe.install();
        assertSame(installed, Item.byId[285]);
    }
}
