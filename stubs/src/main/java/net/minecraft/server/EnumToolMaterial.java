// Stand-in for the game server's own tool materials, which no registry serves here.
package net.minecraft.server;

public enum EnumToolMaterial {
    IRON(2, 6.0F), GOLD(0, 12.0F);

    final int level;
    private final float speed;

    EnumToolMaterial(int level, float speed) {
        this.level = level;
        this.speed = speed;
    }

    public float b() {
        return speed;
    }
}
