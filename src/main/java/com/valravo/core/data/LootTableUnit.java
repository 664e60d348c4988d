/*
 * Describes a loot table: a set of item entries, each with its own drop chance and a weighted
 * choice of stack size. getRandomly rolls every entry on its own and picks a count for each one
 * that passes, and giveRandomly puts the results in a player's inventory. Each entry and its drop
 * chance share one YAML child section, which the save order relies on.
 */
package com.valravo.core.data;

import com.valravo.core.data.unit.DataUnit;
import com.valravo.core.store.YamlStore;
import com.valravo.core.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.ThreadSafe;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

@Immutable
@ThreadSafe
public final class LootTableUnit implements DataUnit {
    public static class LootItemUnit implements DataUnit {
        ItemStack item;
        /**
         * Stack size to weight; getRandomly relies on maxRate being the sum of these weights.
         */
        Map<Integer, Double> countRateMap;
        double maxRate;

        public LootItemUnit() {
            this(null, new HashMap<>());
        }
        public LootItemUnit(ItemStack item, Map<Integer, Double> countRateMap) {
            this.item = item;
            this.countRateMap = countRateMap;
            this.maxRate = 0;

            for (double rate : countRateMap.values()) {
                maxRate += rate;
            }
        }
        public ItemStack getRandomly() {
            ItemStack output = item.clone();

            // Weighted pick of the drop count
            double ran = new Random().nextFloat() * maxRate;

            // Counts are tried in map iteration order, each weight taken off the roll until one
            // exceeds what is left. With {1: 3.0, 2: 1.0} and maxRate 4, a roll of 3.5 skips 1,
            // leaves 0.5, and picks 2. If no count is picked, as with an empty map, the clone
            // keeps the item's own amount.
            for (int count : countRateMap.keySet()) {
                if (countRateMap.get(count) > ran) {
                    output.setAmount(count);
                    break;
                }

                ran -= countRateMap.get(count);
            }

            return output;
        }
        public ItemStack getItem() {
            return item;
        }
        public double getMaxRate() {
            return maxRate;
        }
        public Map<Integer, Double> getCountRateMap() {
            return countRateMap;
        }

        @Override
        public void load(YamlStore yml, String rootKey) {
            item = yml.getOrDefault(new ItemStackUnit(), rootKey).getItem();

            for (String key : yml.getKeys(rootKey + ".드랍개수")) {
                double rate = yml.getToNumber(rootKey + ".드랍개수." + key);
                // A child key that is not an integer makes parseInt throw.
                countRateMap.put(Integer.parseInt(key), rate);
                maxRate += rate;
            }
        }

        @Override
        public void save(YamlStore yml, String rootKey) {
            yml.removeKey(rootKey);

            // The item goes first because its save clears rootKey; drop counts written before it
            // would be lost.
            yml.upsert(new ItemStackUnit(item), rootKey);

            for (int count : countRateMap.keySet()) {
                yml.upsert(countRateMap.get(count), rootKey + ".드랍개수." + count);
            }
        }
    }

    private Map<LootItemUnit, Double> lootingRateMap;

    public LootTableUnit() {
        this.lootingRateMap = new HashMap<>();
    }

    public List<ItemStack> getRandomly() {
        List<ItemStack> output = new ArrayList<>();

        for (LootItemUnit item : lootingRateMap.keySet()) {
            // Each entry is rolled on its own with its drop chance, so anywhere from none to all
            // entries may come out.
            if (Util.checkRate(lootingRateMap.get(item))) {
                output.add(item.getRandomly().clone());
            }
        }

        return output;
    }

    public void giveRandomly(Player player) {
        for (ItemStack itemStack : getRandomly()) {
            player.getInventory().addItem(itemStack);
        }
    }

    public Map<LootItemUnit, Double> getLootingRateMap() {
        return lootingRateMap;
    }

    @Override
    public void load(YamlStore yml, String rootKey) {
        for (String key : yml.getKeys(rootKey)) {
            lootingRateMap.put(yml.getOrDefault(new LootItemUnit(), rootKey + "." + key), yml.getToNumber(rootKey + "." + key + ".드랍율"));
        }
    }

    @Override
    public void save(YamlStore yml, String rootKey) {
        // Entries are renumbered from 1 in map iteration order, so the original keys are not kept;
        // the section is cleared first so that they do not stay beside the new ones.
        yml.removeKey(rootKey);
        int i = 1;

        for (LootItemUnit item : lootingRateMap.keySet()) {
            yml.upsert(item, rootKey + "." + i);
            // The chance is written after the item entry, whose save clears the section at this
            // key.
            yml.upsert(lootingRateMap.get(item), rootKey + "." + i + ".드랍율");
            i++;
        }
    }
}
