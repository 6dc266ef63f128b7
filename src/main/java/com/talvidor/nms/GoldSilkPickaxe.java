package com.talvidor.nms;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.minecraft.server.Block;
import net.minecraft.server.EnumToolMaterial;
import net.minecraft.server.Item;
import net.minecraft.server.ItemPickaxe;
import net.minecraft.server.ItemStack;
import net.minecraft.server.ItemTool;

/**
 * A gold pickaxe that can also harvest the iron-tier ores, digging them at
 * iron-pickaxe speed. {@link #install()} puts it in place of the vanilla gold
 * pickaxe in the server's item registry.
 */
public class GoldSilkPickaxe extends ItemPickaxe {
    
    private static final Logger logger = Logger.getLogger("Minecraft");
    
    private static final int GOLD_PICKAXE_ID = 285;

    /**
     * Iron's dig speed is read once, when the class loads.
     */
    private static final float IRON_DIG_SPEED = EnumToolMaterial.IRON.b();

    // Blocks the gold pickaxe additionally harvests; a field missing from this server build is skipped
    private static final Set<Block> UNLOCKED_BLOCKS = new HashSet<Block>();

    static {
        // Fields are looked up by name so that one missing from this server build does not stop
        // the class from loading.
        String[] blockFieldNames = {"IRON_ORE", "IRON_BLOCK", "LAPIS_ORE", "LAPIS_BLOCK", "GOLD_ORE", "GOLD_BLOCK",
                "DIAMOND_ORE", "DIAMOND_BLOCK", "REDSTONE_ORE", "GLOWING_REDSTONE_ORE"};
        for (String fieldName : blockFieldNames) {
            try {
                UNLOCKED_BLOCKS.add((Block) Block.class.getField(fieldName).get(null));
            } catch (Exception e) {
                // Not present in this server build
            }
        }
    }

    private GoldSilkPickaxe() {
        // The 256 offset puts this item at id 285. The constructor claims that byId slot, which is
        // why install() empties it first.
        super(GOLD_PICKAXE_ID - 256, EnumToolMaterial.GOLD);
    }

    @Override
    public boolean a(Block block) {
        // Unlocked blocks are always harvestable; for everything else the gold pickaxe rules
        // apply.
        return UNLOCKED_BLOCKS.contains(block) || super.a(block);
    }

    @Override
    public float a(ItemStack itemStack, Block block) {
        if (UNLOCKED_BLOCKS.contains(block)) {
            return IRON_DIG_SPEED;
        }
        return super.a(itemStack, block);
    }

    /**
     * Replaces the registered gold pickaxe with a GoldSilkPickaxe that keeps
     * the original's instance state. Logs a warning instead of throwing if
     * the server internals don't match.
     */
    public static void install() {
        try {
            Item original = Item.byId[GOLD_PICKAXE_ID];
            // Skipping here makes a repeated install() a no-op.
            if (original instanceof GoldSilkPickaxe) {
                return;
            }
            GoldSilkPickaxe replacement = null;
            // The id slot is cleared while the replacement is constructed and restored if that fails
            Item.byId[GOLD_PICKAXE_ID] = null;
            try {
                replacement = new GoldSilkPickaxe();
            } finally {
                if (replacement == null) {
                    Item.byId[GOLD_PICKAXE_ID] = original;
                }
            }
            // Item and ItemTool instance state carries over from the original.
            copyInstanceFields(Item.class, original, replacement);
            copyInstanceFields(ItemTool.class, original, replacement);
            // The registry and static field switch only after copying, so neither exposes a
            // half-filled replacement.
            Item.byId[GOLD_PICKAXE_ID] = replacement;
            Item.GOLD_PICKAXE = replacement;
        } catch (Throwable t) {
            logger.log(Level.WARNING,
                    "[TalviDor] Could not upgrade the gold pickaxe - server internals differ from what this plugin expects. Gold pickaxes will keep beta's harvest-tier limits.",
                    t);
        }
    }

    private static void copyInstanceFields(Class<?> declaringClass, Object from, Object to) {
        for (Field field : declaringClass.getDeclaredFields()) {
            // Static fields are class-wide, not per-item, so they are left untouched.
            if (!Modifier.isStatic(field.getModifiers())) {
                try {
                    field.setAccessible(true);
                    field.set(to, field.get(from));
                } catch (Exception e) {
                    // Fields that can't be copied keep the replacement's own value
                }
            }
        }
    }
}
