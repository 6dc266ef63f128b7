// Stand-in for the game server's own tool item, which no registry serves here.
package net.minecraft.server;

public class ItemTool extends Item {
    final EnumToolMaterial material;

    protected ItemTool(int id, EnumToolMaterial material) {
        super(id);
        this.material = material;
    }
}
