/*
 * Maps one ItemStack to and from a YAML section: an item code plus optional amount, durability,
 * glow, display name, lore, localized name, unbreakable, custom model data, hidden-info flag and
 * NBT children. load builds the item from these keys, using a default for each one that is
 * missing, and save mostly leaves out values that equal those defaults. getItem hands out copies
 * of the held item.
 */
package com.valravo.core.data;

import com.valravo.core.data.unit.DataUnit;
import com.valravo.core.store.NBTTagStore;
import com.valravo.core.store.YamlStore;
import com.valravo.core.util.ItemUtil;
import com.valravo.core.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class ItemStackUnit implements DataUnit {
    /**
     * AIR by default; if set to null, save writes nothing.
     */
    private ItemStack item;

    public ItemStackUnit() {
        this(new ItemStack(Material.AIR));
    }

    public ItemStackUnit(ItemStack item) {
        this.item = item;
    }

    @Override
    public void load(YamlStore yml, String rootKey) {
        ItemStack item = ItemUtil.getItemFromCode(yml.getOrDefault(String.class, "AIR", Util.combineKeys(rootKey, "코드")));
        // AIR, also for an absent or unknown code, has no meta and loads as it is.
        if (item.getType().equals(Material.AIR)) {
            this.item = item;
            return;
        }
        // Amount and durability default to 1 and 0, the values save leaves out.
        item.setAmount(yml.getOrDefault(Integer.class, 1, Util.combineKeys(rootKey, "개수", "수량")));
        item.setDurability(yml.getOrDefault(Short.class, (short)0, Util.combineKeys(rootKey, "내구도", "데미지")));

        // Glow is added before the meta copy is taken below, so the later setItemMeta does not
        // overwrite what addGlowEffect changed.
        if (yml.getOrDefault(Boolean.class, false, Util.combineKeys(rootKey, "반짝임"))) {
            ItemUtil.addGlowEffect(item);
        }

        // The meta is a copy. Nothing set on it reaches the item until setItemMeta runs below.
        ItemMeta meta = ItemUtil.getOrDefaultItemMeta(item);

        meta.setDisplayName(ChatColor.WHITE + yml.getOrDefault(String.class, " ", Util.combineKeys(rootKey, "이름", "표시이름", "디스플레이네임")));
        meta.setLore(Util.remapColor(yml.getOrDefault(List.class, new ArrayList<>(), Util.combineKeys(rootKey, "로어", "설명"))));
        meta.setLocalizedName(yml.getOrDefault(String.class, "", Util.combineKeys(rootKey, "로컬네임", "내부이름")));
        meta.setUnbreakable(yml.getOrDefault(Boolean.class, false, Util.combineKeys(rootKey, "부서지지않음", "내구도무한")));
        meta.setCustomModelData(yml.getOrDefault(Integer.class, 0, Util.combineKeys(rootKey, "모델데이터", "커스텀모델데이터")));

        if (yml.getOrDefault(Boolean.class, false, Util.combineKeys(rootKey, "속성숨기기", "정보숨기기"))) {
            // One setting hides all six kinds of info; save writes it back when any one of the six
            // flags is set, so a reload turns a single flag into all six.
            meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_DESTROYS, ItemFlag.HIDE_ENCHANTS, ItemFlag.HIDE_PLACED_ON, ItemFlag.HIDE_POTION_EFFECTS, ItemFlag.HIDE_UNBREAKABLE);
        }

        item.setItemMeta(meta);

        // NBT is read only when the key exists and has children. Each child is set under its own
        // key, after the meta above is set, since the tags live in the meta.
        if (yml.containKey(rootKey + ".NBT") && yml.hasChildKey(rootKey + ".NBT")) {
            for (String key : yml.getKeys(rootKey + ".NBT")) {
                NBTTagStore.set(item, key, yml.get(Object.class, rootKey + ".NBT." + key));
            }
        }

        this.item = item;
    }

    @Override
    public void save(YamlStore yml, String rootKey) {
        // A null item leaves the section as it is.
        if (item == null) return;

        yml.removeKey(rootKey);

        yml.upsert(ItemUtil.getCodeFromItem(item), Util.combineKeys(rootKey, "코드"));

        // An amount of 1 or a durability of 0 is not written and comes back from load's default on
        // reload.
        if (item.getAmount() > 1) {
            yml.upsert(item.getAmount(), Util.combineKeys(rootKey, "개수", "수량"));
        }

        if (item.getDurability() > 0) {
            yml.upsert((int) item.getDurability(), Util.combineKeys(rootKey, "내구도", "데미지"));
        }

        if (ItemUtil.hasGlowEffect(item)) {
            // hasGlowEffect is true inside this branch, so the key is always written as true.
            yml.upsert(ItemUtil.hasGlowEffect(item), Util.combineKeys(rootKey, "반짝임"));
        }

        ItemMeta meta = ItemUtil.getOrDefaultItemMeta(item);

        // The white prefix that load puts before the name is taken off again. Blank names are not
        // written, and on reload they come back as the white-prefixed single space.
        String name = meta.hasDisplayName() ? StringUtils.removeStart(meta.getDisplayName(), ChatColor.WHITE.toString()) : "";
        if (!name.trim().equalsIgnoreCase("")) {
            yml.upsert(name, Util.combineKeys(rootKey, "이름", "표시이름", "디스플레이네임"));
        }

        if (meta.hasLore() && meta.getLore().size() > 0) {
            yml.upsert(meta.getLore(), Util.combineKeys(rootKey, "로어", "설명"));
        }

        if (meta.hasLocalizedName() && !meta.getLocalizedName().trim().equalsIgnoreCase("")) {
            yml.upsert(meta.getLocalizedName(), Util.combineKeys(rootKey, "로컬네임", "내부이름"));
        }

        if (meta.hasCustomModelData()) {
            yml.upsert(meta.getCustomModelData(), Util.combineKeys(rootKey, "모델데이터", "커스텀모델데이터"));
        }

        if (meta.isUnbreakable()) {
            yml.upsert(true, Util.combineKeys(rootKey, "부서지지않음", "내구도무한"));
        }

        if (meta.hasItemFlag(ItemFlag.HIDE_ATTRIBUTES) || meta.hasItemFlag(ItemFlag.HIDE_DESTROYS) || meta.hasItemFlag(ItemFlag.HIDE_ENCHANTS) || meta.hasItemFlag(ItemFlag.HIDE_PLACED_ON) || meta.hasItemFlag(ItemFlag.HIDE_POTION_EFFECTS) || meta.hasItemFlag(ItemFlag.HIDE_UNBREAKABLE)) {
            yml.upsert(true, Util.combineKeys(rootKey, "속성숨기기", "정보숨기기"));
        }

        // The NBT section is written only when the item has tags; each key from the three-argument
        // getKeys gets its own entry under NBT.
        if (NBTTagStore.getKeys(item, "").size() > 0) {
            yml.removeKey(rootKey + ".NBT");

            for (String key : NBTTagStore.getKeys(item, "", true)) {
                yml.upsert(NBTTagStore.get(item, key, Object.class), rootKey + ".NBT." + key);
            }
        }
    }

    public ItemStack getItem() {
        // A clone is returned, so changing it does not touch the held item; null passes through.
        return item == null ? null : item.clone();
    }

    public void setItem(ItemStack item) {
        // Stored as given, so later changes to that stack show in what save writes.
        this.item = item;
    }
}
