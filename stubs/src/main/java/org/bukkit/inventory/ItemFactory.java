// Stand-in of the Paper (Bukkit) API for the stand-in server in stubs/; not Minecraft.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import standin.StandInItemMeta;

public class ItemFactory {
    public static final ItemFactory INSTANCE = new ItemFactory();

    /** A new empty meta; AIR has none. */
    public ItemMeta getItemMeta(Material material) {
        return material == Material.AIR ? null : new StandInItemMeta();
    }
}
