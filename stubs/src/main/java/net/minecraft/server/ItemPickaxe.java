// Stand-in for the game server's own pickaxe item, which no registry serves here.
package net.minecraft.server;

public class ItemPickaxe extends ItemTool {
    public ItemPickaxe(int id, EnumToolMaterial material) {
        super(id, material);
    }

    public boolean a(Block block) {
        return material.level >= block.level;
    }

    // Every block the stand-in has is one a pickaxe digs.
    public float a(ItemStack itemStack, Block block) {
        return material.b();
    }
}
