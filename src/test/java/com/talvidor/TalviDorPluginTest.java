/*
 * Boots StandInServer from plugin.yml, then checks that a gold pickaxe breaking stone with data 2
 * leaves that stone item.
 */
package com.talvidor;

import static org.junit.Assert.assertEquals;

import org.bukkit.Material;
import org.junit.Test;

import standin.StandInServer;

public class TalviDorPluginTest {

    @Test
    public void loadedFromPluginYmlTheGoldPickaxeDropsStoneWithItsData() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        StandInServer.StandInBlock block = server.getBlockAt(0, 64, 0);
        block.type = Material.STONE;
        block.data = 2;
        server.breakBlock(Material.GOLD_PICKAXE, block);
        server.tick();
        // StandInServer alone would drop plain cobblestone with data 0 here.
        assertEquals("[STONE:2 x1]", server.ground(block).toString());
        server.stop();
    }
}
