package com.talvidor;

import com.talvidor.listeners.TalviDorDropFix;
import com.talvidor.listeners.TalviDorListener;
import com.talvidor.nms.GoldSilkPickaxe;

import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * TalviDor - Adds Silk Touch to Gold Pickaxe, Gold Shovel, and Gold Axe.
 *
 * Installs a GoldSilkPickaxe (see that class) in place of the vanilla gold
 * pickaxe, then hooks BlockBreakEvent and ItemSpawnEvent to deliver the
 * silk-touch drops.
 */
public class TalviDorPlugin extends JavaPlugin {
    
    /**
     * install() logs a warning instead of throwing, so the listeners below are still registered
     * when the pickaxe swap fails.
     */
    @Override
    public void onEnable() {
        // Replace the gold pickaxe so it can also harvest iron-tier ores
        GoldSilkPickaxe.install();
        
        // Register block break and item spawn listeners
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvent(Event.Type.BLOCK_BREAK, new TalviDorListener(this), Event.Priority.Normal, this);
        // The drop fix only acts on entries the break listener records, so it does nothing on its
        // own; both must be registered together.
        pm.registerEvent(Event.Type.ITEM_SPAWN, new TalviDorDropFix(), Event.Priority.Normal, this);
        
        Logger.getLogger("Minecraft").info("[TalviDor 1.0] Enabled - Gold tools now have Silk Touch");
    }
    
    @Override
    public void onDisable() {
        Logger.getLogger("Minecraft").info("[TalviDor] Disabled.");
    }
}
