// Stand-in of the Paper (Bukkit) API for the stand-in server in stubs/; not Minecraft.
package org.bukkit;

public enum Material {
    /**
     * AIR stacks to 64 in this stub, unlike Bukkit, where AIR's maximum stack size is 0.
     */
    AIR, STONE, DIRT, GRASS_BLOCK, COBBLESTONE, OAK_PLANKS, OAK_LOG, GLASS, CHEST, BARRIER, PLAYER_HEAD, PLAYER_WALL_HEAD,
    GRAY_STAINED_GLASS_PANE, DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT, APPLE, BREAD, PAPER, BOOK, STICK, ARROW,
    ENDER_PEARL(16), SNOWBALL(16), DIAMOND_SWORD(1), IRON_SWORD(1), DIAMOND_PICKAXE(1), BOW(1);

    private final int maxStackSize;

    Material() {
        this(64);
    }

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) return material;
        }
        return null;
    }
}
