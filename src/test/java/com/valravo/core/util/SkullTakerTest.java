/*
 * Tests SkullTaker, which turns "SKULL:" codes into player-head items and blocks and reads codes
 * back from them. Some codes resolve from a named index and others set a head's owner.
 */
package com.valravo.core.util;

import static com.valravo.core.StandIn.server;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

class SkullTakerTest {
    @Test
    void skullItemsFromTheIndexOrByOwner() {
        ItemStack indexed = SkullTaker.getSkull("SKULL:Herobrine");
        assertEquals(Material.PLAYER_HEAD, indexed.getType());
        // Herobrine comes from the index, with that entry's display name, rather than as an owner
        // lookup.
        assertEquals("White eyes", indexed.getItemMeta().getDisplayName());

        ItemStack owned = SkullTaker.getSkull("SKULL:Notch");
        assertEquals("Notch", ((SkullMeta) owned.getItemMeta()).getOwningPlayer().getName());
        // The code read back is the bare owner name, without the prefix.
        assertEquals("Notch", SkullTaker.getSkullCode(owned));

        ItemStack plain = SkullTaker.getSkull("Notch");
        // Without the SKULL: prefix the result is a plain head with no meta, and its code is
        // empty.
        assertFalse(plain.hasItemMeta());
        assertEquals("", SkullTaker.getSkullCode(plain));
        assertEquals("", SkullTaker.getSkullCode(new ItemStack(Material.DIAMOND)));
    }

    @Test
    void skullBlocksAndCodes() {
        Block floor = server.getWorld().getBlockAt(200, 64, 200);
        floor.setType(Material.STONE);
        SkullTaker.getSkull(floor, "SKULL:Alex");
        // A stone block is replaced by a floor head.
        assertEquals(Material.PLAYER_HEAD, floor.getType());
        assertEquals("Alex", SkullTaker.getSkullCode(floor));

        Block wall = server.getWorld().getBlockAt(201, 64, 200);
        wall.setType(Material.PLAYER_WALL_HEAD);
        SkullTaker.getSkull(wall, "SKULL:Steve");
        // A wall head keeps its wall type and only its owner changes.
        assertEquals(Material.PLAYER_WALL_HEAD, wall.getType());
        assertEquals("Steve", SkullTaker.getSkullCode(wall));

        SkullTaker.getSkull(wall, "Alex");
        // An unprefixed code leaves the block as it was.
        assertEquals("Steve", SkullTaker.getSkullCode(wall));
        assertEquals("", SkullTaker.getSkullCode(server.getWorld().getBlockAt(202, 64, 200)));

        assertEquals("SKULL:abc", SkullTaker.toURL("abc"));
        assertEquals("SKULL:", SkullTaker.toURL(null));
        // toCode gives the text after the prefix, and an empty string when the prefix is missing.
        assertEquals("abc", SkullTaker.toCode("SKULL:abc"));
        assertEquals("", SkullTaker.toCode("abc"));
    }
}
