// Stand-in for the Bukkit API, which no registry serves here.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    private final Material type;
    private final int amount;
    private final Byte data;

    /**
     * Ignores damage, which Bukkit's ItemStack keeps as durability.
     */
    public ItemStack(Material type, int amount, short damage, Byte data) {
        this.type = type;
        this.amount = amount;
        this.data = data;
    }

    public Material getType() {
        return type;
    }

    @Override
    public String toString() {
        return type + ":" + data + " x" + amount;
    }
}
