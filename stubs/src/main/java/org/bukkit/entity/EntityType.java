// Stand-in of the Paper (Bukkit) API for the stand-in server in stubs/; not Minecraft.
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND, DROPPED_ITEM, PLAYER, ZOMBIE, SKELETON, CREEPER, PIG, COW, SHEEP, CHICKEN, VILLAGER
}
