// Stand-in for the game server's own item registry, which no registry serves here.
package net.minecraft.server;

public class Item {
    public static Item[] byId = new Item[32000];
    public static Item GOLD_PICKAXE = new ItemPickaxe(29, EnumToolMaterial.GOLD);

    protected Item(int id) {
        byId[256 + id] = this;
    }
}
