// Stand-in of the Paper (Bukkit) API for the stand-in server in stubs/; not Minecraft.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
