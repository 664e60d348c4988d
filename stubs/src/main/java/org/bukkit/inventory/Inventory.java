// Stand-in of the Paper (Bukkit) API for the stand-in server in stubs/; not Minecraft.
package org.bukkit.inventory;

import java.util.HashMap;
import org.bukkit.Material;

/** A row of slots; an empty slot holds null. */
public class Inventory {
    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    /** The title a view of this inventory shows. */
    public String getTitle() {
        return title;
    }

    /** The stack in the slot itself (changes to it change the slot), or null. */
    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public void setContents(ItemStack[] contents) {
        for (int i = 0; i < items.length; i++) setItem(i, i < contents.length ? contents[i] : null);
    }

    /** Fills similar stacks up to their max first, then empty slots; returns what did not fit. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < stacks.length; n++) {
            ItemStack rest = stacks[n].clone();
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < items.length && rest.getAmount() > 0; i++) {
                    boolean fill = pass == 0 ? items[i] != null && items[i].isSimilar(rest) : items[i] == null;
                    if (!fill) continue;
                    int had = pass == 0 ? items[i].getAmount() : 0;
                    int move = Math.min(rest.getMaxStackSize() - had, rest.getAmount());
                    if (move <= 0) continue;
                    if (pass == 1) items[i] = rest.clone();
                    items[i].setAmount(had + move);
                    rest.setAmount(rest.getAmount() - move);
                }
            }
            if (rest.getAmount() > 0) left.put(n, rest);
        }
        return left;
    }
}
