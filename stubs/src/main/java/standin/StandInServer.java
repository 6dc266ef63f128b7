// Stand-in for the game server that hosts the plug-in: it loads it from plugin.yml, fires its events,
// ticks its tasks and keeps one world of blocks and dropped items.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.Block;
import net.minecraft.server.ItemPickaxe;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.entity.EntityListener;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server, PluginManager, BukkitScheduler, World {
    private final Map<Event.Type, List<Listener>> listeners = new EnumMap<Event.Type, List<Listener>>(Event.Type.class);
    private final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
    private final Map<String, StandInBlock> blocks = new HashMap<String, StandInBlock>();
    private final List<Item> items = new ArrayList<Item>();
    private JavaPlugin plugin;
    private long tick;
    private int taskIds;

    {
        for (Event.Type type : Event.Type.values()) {
            listeners.put(type, new ArrayList<Listener>());
        }
    }

    /** Loads the plug-in whose main class plugin.yml names, hands it this server and enables it. */
    public void start() throws Exception {
        // Reads only the main key, while Bukkit also requires name and version in plugin.yml.
        BufferedReader yml = new BufferedReader(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("plugin.yml"), "UTF-8"));
        for (String line; (line = yml.readLine()) != null;) {
            if (line.startsWith("main:")) {
                plugin = (JavaPlugin) Class.forName(line.substring(5).trim()).newInstance();
            }
        }
        yml.close();
        plugin.initialize(this);
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    /**
     * Ignores priority and plugin and keeps listeners in registration order, whereas Bukkit orders
     * them by priority.
     */
    public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin) {
        listeners.get(type).add(listener);
    }

    private void fire(Event.Type type, Event event) {
        for (Listener listener : listeners.get(type)) {
            if (type == Event.Type.BLOCK_BREAK) {
                ((BlockListener) listener).onBlockBreak((BlockBreakEvent) event);
            } else {
                ((EntityListener) listener).onItemSpawn((ItemSpawnEvent) event);
            }
        }
    }

    /**
     * Tasks are keyed by the Runnable, so scheduling the same Runnable again replaces its earlier
     * due tick, where Bukkit would run both; the returned id is only a counter.
     */
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.put(task, tick + delay);
        return ++taskIds;
    }

    /** Runs the tasks that are due by the next tick. */
    public void tick() {
        tick++;
        for (Map.Entry<Runnable, Long> task : new ArrayList<Map.Entry<Runnable, Long>>(tasks.entrySet())) {
            if (task.getValue() <= tick) {
                tasks.remove(task.getKey());
                task.getKey().run();
            }
        }
    }

    public StandInBlock getBlockAt(int x, int y, int z) {
        String key = x + "," + y + "," + z;
        if (!blocks.containsKey(key)) {
            blocks.put(key, new StandInBlock(x, y, z));
        }
        return blocks.get(key);
    }

    /**
     * Spawns the item at exactly this location, while Bukkit's version adds a small random offset,
     * so ground() can count on drops lying at the centre.
     */
    public Item dropItemNaturally(final Location location, final ItemStack stack) {
        Item item = new Item() {
            public Location getLocation() {
                return location;
            }

            public ItemStack getItemStack() {
                return stack;
            }
        };
        ItemSpawnEvent event = new ItemSpawnEvent(item, location);
        fire(Event.Type.ITEM_SPAWN, event);
        if (!event.isCancelled()) {
            items.add(item);
        }
        return item;
    }

    /** The items lying within a block of the block's centre. */
    public List<ItemStack> ground(StandInBlock block) {
        List<ItemStack> found = new ArrayList<ItemStack>();
        Location centre = block.centre();
        for (Item item : items) {
            if (item.getLocation().distanceSquared(centre) < 1) {
                found.add(item.getItemStack());
            }
        }
        return found;
    }

    /** A player holding the tool breaks the block: the block goes and its normal drop spawns, unless cancelled. */
    public void breakBlock(Material tool, StandInBlock block) {
        final ItemStack held = new ItemStack(tool, 1, (short) 0, (byte) 0);
        BlockBreakEvent event = new BlockBreakEvent(block, new Player() {
            public ItemStack getItemInHand() {
                return held;
            }
        });
        fire(Event.Type.BLOCK_BREAK, event);
        if (event.isCancelled()) {
            return;
        }
        Material type = block.type;
        // Ice always turns to water here, while the game leaves air when nothing solid or liquid
        // lies below.
        block.type = type == Material.ICE ? Material.WATER : Material.AIR;
        for (ItemStack drop : normalDrop(type, block.data)) {
            dropItemNaturally(block.centre(), drop);
        }
    }

    /**
     * Fixed counts stand where the game draws at random, as for lapis, redstone and glowstone.
     */
    private static List<ItemStack> normalDrop(Material type, byte data) {
        switch (type) {
        case STONE: return drops(Material.COBBLESTONE, 1, 0);
        case GRASS: return drops(Material.DIRT, 1, 0);
        case COAL_ORE: return drops(Material.COAL, 1, 0);
        case DIAMOND_ORE: return drops(Material.DIAMOND, 1, 0);
        case LAPIS_ORE: return drops(Material.INK_SACK, 6, 4);
        case REDSTONE_ORE: case GLOWING_REDSTONE_ORE: return drops(Material.REDSTONE, 4, 0);
        case CLAY: return drops(Material.CLAY_BALL, 4, 0);
        case SNOW_BLOCK: return drops(Material.SNOW_BALL, 4, 0);
        case GLOWSTONE: return drops(Material.GLOWSTONE_DUST, 3, 0);
        case GLASS: case ICE: return drops(type, 0, 0);
        default: return drops(type, 1, data);
        }
    }

    private static List<ItemStack> drops(Material type, int count, int data) {
        return Collections.nCopies(count, new ItemStack(type, 1, (short) 0, (byte) data));
    }

    public class StandInBlock implements org.bukkit.block.Block {
        public Material type = Material.AIR;
        public byte data;
        private final int x, y, z;

        StandInBlock(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public Material getType() {
            return type;
        }

        public void setType(Material type) {
            this.type = type;
        }

        public byte getData() {
            return data;
        }

        public World getWorld() {
            return StandInServer.this;
        }

        public Location getLocation() {
            return new Location(StandInServer.this, x, y, z);
        }

        /** Where the block's drops spawn. */
        public Location centre() {
            return getLocation().add(0.5, 0.5, 0.5);
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getZ() {
            return z;
        }
    }

    /** Usage: {@code <tool> <block>[:data]...}, e.g. {@code GOLD_PICKAXE STONE:2 GLOWING_REDSTONE_ORE ICE}. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%n");
        if (args.length == 0) {
            System.out.println("Usage: <tool> <block>[:data]...");
            return;
        }
        Material tool = material(args[0]);
        if (tool == null) {
            return;
        }
        StandInServer server = new StandInServer();
        server.start();
        for (int i = 1; i < args.length; i++) {
            String[] name = args[i].split(":");
            Material type = material(name[0]);
            if (type == null) {
                continue;
            }
            StandInBlock block = server.getBlockAt(i * 10, 64, 0);
            block.type = type;
            block.data = name.length > 1 ? Byte.parseByte(name[1]) : 0;
            server.breakBlock(tool, block);
            server.tick();
            System.out.println(tool + " breaks " + args[i] + ": ground " + server.ground(block) + ", block now " + block.type);
            if (tool == Material.GOLD_PICKAXE) {
                try {
                    Block nms = (Block) Block.class.getField(type.name()).get(null);
                    ItemPickaxe pickaxe = (ItemPickaxe) net.minecraft.server.Item.byId[285];
                    System.out.println("  gold pickaxe on " + type + ": harvests " + pickaxe.a(nms) + ", speed " + pickaxe.a(null, nms));
                } catch (NoSuchFieldException e) {
                    // The server's own classes have no such block.
                }
            }
        }
        server.stop();
    }

    private static Material material(String name) {
        try {
            return Material.valueOf(name);
        } catch (IllegalArgumentException e) {
            System.out.println("No such Material: " + name);
            return null;
        }
    }
}
