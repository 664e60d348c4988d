package com.valravo.core.util;

import static com.valravo.core.StandIn.server;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valravo.core.store.NBTTagStore;

import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class ItemUtilTest {
    private static ItemStack item(Material type, int amount) {
        return new ItemStack(type, amount);
    }

    /**
     * Writes the edited meta back with setItemMeta so the changes reach the stack. Every item
     * built here is a one-count iron sword, so any two of them differ only in their meta.
     */
    private static ItemStack withMeta(Consumer<ItemMeta> change) {
        ItemStack item = item(Material.IRON_SWORD, 1);
        ItemMeta meta = item.getItemMeta();
        change.accept(meta);
        item.setItemMeta(meta);
        return item;
    }

    @Test
    void gettersAndGlow() {
        ItemStack air = item(Material.AIR, 1);
        // Both null and an air stack count as not existing.
        assertFalse(ItemUtil.isExist(null) || ItemUtil.isExist(air));
        // Air gives an empty string or empty list rather than null, so callers can use the result
        // directly.
        assertEquals("", ItemUtil.getOrEmptyLocalizedName(air));
        assertEquals(List.of(), ItemUtil.getOrEmptyLore(air));
        assertEquals("", ItemUtil.getDisplayName(air));
        ItemStack named = withMeta(meta -> {
            meta.setDisplayName("Blade");
            meta.setLocalizedName("blade");
            meta.setLore(List.of("sharp"));
        });
        assertEquals("blade", ItemUtil.getOrEmptyLocalizedName(named));
        assertEquals(List.of("sharp"), ItemUtil.getOrEmptyLore(named));
        assertEquals("Blade", ItemUtil.getDisplayName(named));
        // A stone stack that never had meta still gives an empty localized name.
        assertEquals("", ItemUtil.getOrEmptyLocalizedName(item(Material.STONE, 1)));

        assertFalse(ItemUtil.hasGlowEffect(named));
        // addGlowEffect changes the stack it is given and returns it, so the next line sees the
        // glow on named itself.
        assertSame(named, ItemUtil.addGlowEffect(named));
        assertTrue(ItemUtil.hasGlowEffect(named));
        // Air is returned untouched and still has no glow.
        assertSame(air, ItemUtil.addGlowEffect(air));
        assertFalse(ItemUtil.hasGlowEffect(air));
    }

    @Test
    void amounts() {
        // A null slot counts as empty, with room for a full stack of 64.
        assertEquals(64, ItemUtil.restAmount(null));
        assertEquals(4, ItemUtil.restAmount(item(Material.DIRT, 60)));
        // 70 is over the dirt limit of 64; the rest is clamped to 0 rather than giving -6.
        assertEquals(0, ItemUtil.restAmount(item(Material.DIRT, 70)));
        // Ender pearls stack to 16, so 16 - 4 = 12.
        assertEquals(12, ItemUtil.restAmount(item(Material.ENDER_PEARL, 4)));

        ItemStack dirt = item(Material.DIRT, 10);
        assertSame(dirt, ItemUtil.operateAmount(dirt, 0));
        // The two-argument form changes the stack in place: 10 + 5 = 15.
        assertSame(dirt, ItemUtil.operateAmount(dirt, 5));
        assertEquals(15, dirt.getAmount());
        // 15 - 15 = 0, and a zero amount comes back as an air stack.
        assertEquals(Material.AIR, ItemUtil.operateAmount(dirt, -15).getType());
        // 10 + 70 = 80. With the flag false the result is capped at 64; with true it keeps 80.
        assertEquals(64, ItemUtil.operateAmount(item(Material.DIRT, 10), 70, dirt, false).getAmount());
        assertEquals(80, ItemUtil.operateAmount(item(Material.DIRT, 10), 70, dirt, true).getAmount());
        assertEquals(64, ItemUtil.operateAmount(item(Material.DIRT, 60), 10, dirt, false).getAmount());
        // A null stack with a positive change still gives air, not a new stack.
        assertEquals(Material.AIR, ItemUtil.operateAmount(null, 3).getType());

        ItemStack air = item(Material.AIR, 1);
        assertEquals(Material.AIR, ItemUtil.operateAmount(air, -3, dirt).getType());
        // Air with a positive change takes its type from the template, here dirt. 100 is capped to
        // 64 unless the flag is true.
        ItemStack filled = ItemUtil.operateAmount(air, 100, dirt, false);
        assertEquals(Material.DIRT, filled.getType());
        assertEquals(64, filled.getAmount());
        assertEquals(100, ItemUtil.operateAmount(air, 100, dirt, true).getAmount());
        // Filling from the template leaves the template's own amount at 15.
        assertEquals(15, dirt.getAmount());

        assertNull(ItemUtil.setAmount(null, 3));
        assertEquals(Material.AIR, ItemUtil.setAmount(item(Material.DIRT, 3), 0).getType());
        assertEquals(7, ItemUtil.setAmount(item(Material.DIRT, 3), 7).getAmount());
        // Setting a name on air gives null instead of a stack.
        assertNull(ItemUtil.setDisplayName(item(Material.AIR, 1), "x"));
        assertEquals("x", ItemUtil.setDisplayName(item(Material.DIRT, 1), "x").getItemMeta().getDisplayName());
    }

    @Test
    void codesOfItemsAndBlocks() {
        assertEquals(Material.AIR, ItemUtil.getItemFromCode(null).getType());
        assertEquals(Material.DIAMOND, ItemUtil.getItemFromCode("DIAMOND").getType());
        // An unknown code gives air rather than null or an exception.
        assertEquals(Material.AIR, ItemUtil.getItemFromCode("diamond?").getType());
        ItemStack head = ItemUtil.getItemFromCode("SKULL:Notch");
        // A skull code survives the round trip from code to item and back.
        assertEquals("SKULL:Notch", ItemUtil.getCodeFromItem(head));
        // A player head with no owner gives its plain material name.
        assertEquals("PLAYER_HEAD", ItemUtil.getCodeFromItem(item(Material.PLAYER_HEAD, 1)));
        assertEquals("DIAMOND", ItemUtil.getCodeFromItem(item(Material.DIAMOND, 1)));
        assertEquals("AIR", ItemUtil.getCodeFromItem(null));

        Block block = server.getWorld().getBlockAt(250, 64, 250);
        // Despite its name, getBlockFromCode changes the block's type to the code's material.
        ItemUtil.getBlockFromCode(block, "STONE");
        assertEquals("STONE", ItemUtil.getCodeFromBlock(block));
        ItemUtil.getBlockFromCode(block, "nothing");
        ItemUtil.getBlockFromCode(block, null);
        // Neither an unknown code nor null changes the block, which is still stone.
        assertEquals(Material.STONE, block.getType());
        ItemUtil.getBlockFromCode(block, "SKULL:Alex");
        // For a skull block the code is the bare owner, without the SKULL: prefix that
        // getCodeFromItem keeps.
        assertEquals("Alex", ItemUtil.getCodeFromBlock(block));
        assertEquals("AIR", ItemUtil.getCodeFromBlock(null));
    }

    @Test
    void stackableAndEqual() {
        ItemStack base = withMeta(meta -> meta.setDisplayName("Blade"));
        // Two nulls count as stackable, but null and a real item do not.
        assertTrue(ItemUtil.stackable(base, base.clone()) && ItemUtil.stackable(null, null));
        assertFalse(ItemUtil.stackable(base, null));
        assertTrue(ItemUtil.equal(item(Material.AIR, 1), item(Material.AIR, 1)));
        ItemStack more = base.clone();
        more.setAmount(2);
        assertTrue(ItemUtil.stackable(base, more));
        // stackable ignores the amount, while equal compares it too.
        assertFalse(ItemUtil.equal(base, more));
        assertTrue(ItemUtil.equal(base, base.clone()));

        ItemStack damaged = base.clone();
        damaged.setDurability((short) 3);
        ItemStack tagged = base.clone();
        NBTTagStore.set(tagged, "rank", 1);
        ItemStack otherTag = base.clone();
        NBTTagStore.set(otherTag, "rank", 2);
        // Each variant differs from base in one property: material, durability, no name, another
        // name, an added localized name, lore, an item flag, unbreakable, glow, or an NBT tag.
        List<ItemStack> variants = List.of(item(Material.DIAMOND_SWORD, 1), damaged, withMeta(meta -> {}),
                withMeta(meta -> meta.setDisplayName("Other")),
                withMeta(meta -> { meta.setDisplayName("Blade"); meta.setLocalizedName("blade"); }),
                withMeta(meta -> { meta.setDisplayName("Blade"); meta.setLore(List.of("a")); }),
                withMeta(meta -> { meta.setDisplayName("Blade"); meta.addItemFlags(ItemFlag.HIDE_ENCHANTS); }),
                withMeta(meta -> { meta.setDisplayName("Blade"); meta.setUnbreakable(true); }),
                ItemUtil.addGlowEffect(base.clone()), tagged);
        // The variant's toString is the failure message, so a failing case names the property that
        // slipped through.
        for (ItemStack variant : variants) assertFalse(ItemUtil.stackable(base, variant), variant.toString());
        // The same tag key with different values is enough to keep two stacks apart.
        assertFalse(ItemUtil.stackable(tagged, otherTag));
        assertFalse(ItemUtil.stackable(SkullTaker.getSkull("SKULL:Notch"), SkullTaker.getSkull("SKULL:Alex")));
        ItemStack loreA = withMeta(meta -> meta.setLore(List.of("a", "b")));
        // Lore is compared line by line, and a differing line count also blocks stacking.
        assertFalse(ItemUtil.stackable(loreA, withMeta(meta -> meta.setLore(List.of("a", "c")))));
        assertFalse(ItemUtil.stackable(loreA, withMeta(meta -> meta.setLore(List.of("a")))));
    }

    @Test
    void remapAndAppendLore() {
        ItemStack plain = item(Material.DIRT, 1);
        assertSame(plain, ItemUtil.remapString(plain, Util.toRemap("p", "x")));
        // Remapping a stack without meta must not create meta on it.
        assertFalse(plain.hasItemMeta());

        ItemStack item = withMeta(meta -> {
            meta.setDisplayName("&a{p}'s");
            meta.setLore(List.of("", "by {p}", "", "", "end", ""));
        });
        ItemUtil.remapString(item, Util.toRemap("p", "Steve"));
        assertEquals("§aSteve's", item.getItemMeta().getDisplayName());
        // The & code becomes § and {p} becomes Steve. In the lore, the leading and trailing blank
        // lines are dropped and the run of two inner blanks becomes one.
        assertEquals(List.of("by Steve", "", "end"), item.getItemMeta().getLore());

        // A string with newlines is split, so each part is appended as its own lore line.
        ItemUtil.appendLore(item, "one\ntwo");
        ItemUtil.appendLore(item, List.of("three"));
        assertEquals(List.of("by Steve", "", "end", "one", "two", "three"), item.getItemMeta().getLore());
        assertSame(plain, ItemUtil.appendLore(plain, (String) null));
    }
}
