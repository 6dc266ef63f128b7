// Stand-in for the game server's own item stack, which no registry serves here.
package net.minecraft.server;

public class ItemStack {
}
