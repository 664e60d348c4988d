/*
 * Round-trips the data units through YAML files written by StandIn.store. Each unit is loaded with
 * getOrDefault, which leaves a new unit untouched when the key is absent, then saved with upsert
 * and reread from a fresh store. Covers time parsing and arithmetic, item fields, indexed heads,
 * air fallbacks, loot table rates and GUI shapes.
 */
package com.valravo.core.data;

import static com.valravo.core.StandIn.steve;
import static com.valravo.core.StandIn.store;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valravo.core.Core;
import com.valravo.core.store.NBTTagStore;
import com.valravo.core.store.YamlStore;
import com.valravo.core.util.ItemUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

class DataUnitsTest {
    private static long ticks(YamlStore yml, String key) {
        // A fresh TimeUnit is returned unchanged when the key is missing, so its default shows up
        // as 60.
        return yml.getOrDefault(new TimeUnit(), key).getTick();
    }

    @Test
    void timeUnitRules() {
        YamlStore yml = store("times.yml", "number: 1.52", "text: 1분 30초", "mixed: 2시간 5틱", "blank: ''",
                "unknown: 3초 2x", "child:", "  분: 1", "  초: 30", "  틱: 2");
        // A bare number counts as seconds: 1.52 × 20 = 30.4 ticks, which reads as 31.
        assertEquals(31, ticks(yml, "number"));
        assertEquals(1800, ticks(yml, "text"));
        assertEquals(2 * 72000 + 5, ticks(yml, "mixed"));
        // An empty string gives the same 60 as an absent key, but a string with an unknown unit
        // gives 0.
        assertEquals(60, ticks(yml, "blank"));
        assertEquals(0, ticks(yml, "unknown"));
        // A section adds up its fields: 1200 + 600 + 2 = 1802.
        assertEquals(1802, ticks(yml, "child"));
        assertEquals(60, ticks(yml, "absent"));

        TimeUnit time = new TimeUnit(1830);
        yml.upsert(time, "saved");
        assertEquals(time, new YamlStore(Core.getInst(), "times.yml").getOrDefault(new TimeUnit(), "saved"));
        // Upserting over the existing child section replaces its fields, and 0 round-trips as 0
        // rather than falling back to 60.
        yml.upsert(time, "child");
        assertEquals(1830, ticks(yml, "child"));
        yml.upsert(new TimeUnit(0), "zero");
        assertEquals(0, ticks(new YamlStore(Core.getInst(), "times.yml"), "zero"));

        // 1830 ticks splits into 1200 + 620 + 10, shown as 1, 31 and 10.
        assertEquals("1분 31초 10틱", time.getTimeString());
        assertEquals(Map.of("t_minute", "1", "t_second", "31", "t_tick", "10"), time.getRemap("t_"));
        // add and subtract return new units clamped at 0 and leave time at 1830. Taking off 2000
        // gives 0, taking off 30 gives 1800, and getSecond truncates 91.5 to 91.
        assertEquals(0, time.subtract(2000).getTick());
        assertEquals(1800, time.subtract(new TimeUnit(30)).getTick());
        assertEquals(0, time.add(-5000).getTick());
        assertEquals(91, time.getSecond());
    }

    @Test
    void itemStackUnitRoundTrip() {
        YamlStore yml = store("items.yml", "sword:", "  코드: DIAMOND_SWORD", "  개수: 2", "  내구도: 12", "  반짝임: true",
                "  이름: Blade", "  로어:", "  - '&7first'", "  - second", "  로컬네임: blade", "  부서지지않음: true",
                "  모델데이터: 7", "  속성숨기기: true", "  NBT:", "    rank: 3", "    owner: Alex",
                "head:", "  코드: SKULL:Notch");
        ItemStack sword = yml.getOrDefault(new ItemStackUnit(), "sword").getItem();
        ItemMeta meta = sword.getItemMeta();
        assertEquals(Material.DIAMOND_SWORD, sword.getType());
        assertEquals(2, sword.getAmount());
        assertEquals(12, sword.getDurability());
        // The glow field becomes the glow effect that ItemUtil detects.
        assertTrue(ItemUtil.hasGlowEffect(sword));
        assertEquals("Blade", ChatColor.stripColor(meta.getDisplayName()));
        // The lore's & colour code is turned into a ChatColor, and the name is compared without
        // colours.
        assertEquals(List.of(ChatColor.GRAY + "first", "second"), meta.getLore());
        assertEquals("blade", meta.getLocalizedName());
        assertTrue(meta.isUnbreakable());
        assertEquals(7, meta.getCustomModelData());
        // One true field in the file sets six item flags.
        assertEquals(6, meta.getItemFlags().size());
        // The NBT section becomes item tags, and rank reads back as Integer 3.
        assertEquals(3, NBTTagStore.get(sword, "rank", Integer.class));
        assertEquals("Alex", NBTTagStore.get(sword, "owner", String.class));

        ItemStack head = yml.getOrDefault(new ItemStackUnit(), "head").getItem();
        assertEquals("Notch", ((SkullMeta) head.getItemMeta()).getOwningPlayer().getName());

        yml.upsert(new ItemStackUnit(sword), "sword2");
        yml.upsert(new ItemStackUnit(head), "head2");
        YamlStore reread = new YamlStore(Core.getInst(), "items.yml");
        assertSameItem(sword, reread.getOrDefault(new ItemStackUnit(), "sword2").getItem());
        assertSameItem(head, reread.getOrDefault(new ItemStackUnit(), "head2").getItem());
        // The head had no display name, so none is written for it.
        assertFalse(reread.containKey("head2.이름"));
    }

    private static void assertSameItem(ItemStack expected, ItemStack actual) {
        assertTrue(ItemUtil.equal(expected, actual), expected + " / " + actual);
        // Glow is compared separately from ItemUtil.equal.
        assertEquals(ItemUtil.hasGlowEffect(expected), ItemUtil.hasGlowEffect(actual));
    }

    @Test
    void indexedHeadsAreOwnItems() {
        YamlStore yml = store("heads.yml", "one:", "  코드: SKULL:Herobrine", "  이름: One", "two:", "  코드: SKULL:Herobrine",
                "  이름: Two", "  개수: 2");
        // Both entries use the Herobrine head that StandIn wrote to skulls.yml. Loading the second
        // must not change the first's item, nor the indexed head, which keeps its own name.
        ItemStackUnit first = yml.getOrDefault(new ItemStackUnit(), "one");
        yml.getOrDefault(new ItemStackUnit(), "two");
        ItemStack one = first.getItem();
        // The loaded name carries a white colour prefix.
        assertEquals(ChatColor.WHITE + "One", one.getItemMeta().getDisplayName());
        assertEquals(1, one.getAmount());
        assertEquals("White eyes", ItemUtil.getItemFromCode("SKULL:Herobrine").getItemMeta().getDisplayName());
    }

    @Test
    void airEntriesLoadAsAir() {
        YamlStore yml = store("air.yml", "air:", "  코드: AIR", "absent:", "  개수: 2", "unknown:", "  코드: NOTHING");
        // An AIR code, a missing code and an unknown material all load as air.
        for (String key : List.of("air", "absent", "unknown")) {
            assertEquals(Material.AIR, yml.getOrDefault(new ItemStackUnit(), key).getItem().getType());
        }
    }

    @Test
    void lootTableRatesAndRoundTrip() {
        YamlStore yml = store("loot.yml", "table:", "  gem:", "    코드: DIAMOND", "    드랍율: 100", "    드랍개수:",
                "      2: 3", "      3: 0", "  dirt:", "    코드: DIRT", "    드랍율: 0");
        LootTableUnit table = yml.getOrDefault(new LootTableUnit(), "table");
        // Emptying the 36 storage slots lets the draws be counted.
        for (int slot = 0; slot < 36; slot++) steve.getInventory().setItem(slot, null);
        for (int i = 0; i < 20; i++) table.giveRandomly(steve);
        List<ItemStack> given = Arrays.stream(steve.getInventory().getContents()).filter(Objects::nonNull).toList();
        assertEquals(List.of(Material.DIAMOND), given.stream().map(ItemStack::getType).distinct().toList());
        // Dirt has rate 0 and count 3 has weight 0, so each of the 20 draws gives 2 diamonds, 40
        // in all.
        assertEquals(40, given.stream().mapToInt(ItemStack::getAmount).sum());

        // Saving over its own key keeps the two entries without duplicating them.
        yml.upsert(table, "table");
        assertEquals(2, new YamlStore(Core.getInst(), "loot.yml").getOrDefault(new LootTableUnit(), "table").getLootingRateMap().size());
        yml.upsert(table, "copy");
        LootTableUnit copy = new YamlStore(Core.getInst(), "loot.yml").getOrDefault(new LootTableUnit(), "copy");
        assertEquals(List.of(0.0, 100.0), copy.getLootingRateMap().values().stream().sorted().toList());
        LootTableUnit.LootItemUnit gem = copy.getLootingRateMap().keySet().stream()
                .filter(unit -> unit.getItem().getType() == Material.DIAMOND).findFirst().orElseThrow();
        // The count weights survive the copy, and a draw still gives 2.
        assertEquals(Map.of(2, 3.0, 3, 0.0), gem.getCountRateMap());
        assertEquals(2, gem.getRandomly().getAmount());
    }

    @Test
    void guiShapeRoundTrip() {
        YamlStore yml = store("shapes.yml", "shop:", "  아이템: |-", "    # # # # # # # # #", "    # a . . . . . . #",
                "  UI: |-", "    . . . . . . . . .", "    . c c c c c c c .", "  타이틀: Shop", "  심볼:",
                "    '#':", "      코드: GRAY_STAINED_GLASS_PANE", "    a:", "      코드: DIAMOND", "      개수: 3");
        GUIShapeUnit shape = yml.getOrDefault(new GUIShapeUnit(), "shop");
        // Two rows of nine symbols give 18 slots. Slot 10 is the second row's second symbol, a,
        // and UI slot 12 is c.
        assertEquals(18, shape.getItemShape().length);
        assertEquals("a", shape.getItemShape()[10]);
        assertEquals("c", shape.getUiShape()[12]);
        assertEquals("Shop", shape.getTitle());
        assertEquals(3, shape.getItemSymbolMap().get("a").getAmount());

        yml.upsert(shape, "copy");
        GUIShapeUnit copy = new YamlStore(Core.getInst(), "shapes.yml").getOrDefault(new GUIShapeUnit(), "copy");
        assertEquals(Arrays.asList(shape.getItemShape()), Arrays.asList(copy.getItemShape()));
        assertEquals(Arrays.asList(shape.getUiShape()), Arrays.asList(copy.getUiShape()));
        assertEquals("Shop", copy.getTitle());
        assertEquals(shape.getItemSymbolMap().keySet(), copy.getItemSymbolMap().keySet());
        // The copy keeps the shapes, the title and the symbol items.
        assertSameItem(shape.getItemSymbolMap().get("a"), copy.getItemSymbolMap().get("a"));
    }
}
