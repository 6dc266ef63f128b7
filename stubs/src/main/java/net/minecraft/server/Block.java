// Stand-in for the game server's own block class, which no registry serves here.
package net.minecraft.server;

public class Block {
    public static final Block STONE = new Block(0), IRON_ORE = new Block(1), IRON_BLOCK = new Block(1),
            LAPIS_ORE = new Block(1), LAPIS_BLOCK = new Block(1), GOLD_ORE = new Block(2), GOLD_BLOCK = new Block(2),
            DIAMOND_ORE = new Block(2), DIAMOND_BLOCK = new Block(2), REDSTONE_ORE = new Block(2),
            GLOWING_REDSTONE_ORE = new Block(2), OBSIDIAN = new Block(3);

    // The harvest level a pickaxe needs for this block.
    final int level;

    private Block(int level) {
        this.level = level;
    }
}
