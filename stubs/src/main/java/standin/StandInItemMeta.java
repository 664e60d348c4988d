// Stand-in server (not Minecraft): the one item meta of every item, its fields kept by name.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * Every item gets this meta, so instanceof SkullMeta and Damageable hold for any material, unlike
 * Bukkit, whose meta class depends on the material.
 */
public class StandInItemMeta implements SkullMeta, Damageable {
    /** Field name to value; collections in it are never changed in place, so a copy may share them. */
    private Map<String, Object> fields = new HashMap<>();
    private Map<NamespacedKey, Object> tags = new LinkedHashMap<>();

    private void put(String field, Object value) {
        if (value == null) fields.remove(field);
        else fields.put(field, value);
    }

    public boolean isEmpty() {
        return fields.isEmpty() && tags.isEmpty();
    }

    @Override
    public boolean hasDisplayName() {
        return fields.containsKey("name");
    }

    @Override
    public String getDisplayName() {
        return (String) fields.getOrDefault("name", "");
    }

    @Override
    public void setDisplayName(String name) {
        put("name", name);
    }

    @Override
    public boolean hasLore() {
        return fields.containsKey("lore");
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<String> getLore() {
        return hasLore() ? new ArrayList<>((List<String>) fields.get("lore")) : null;
    }

    @Override
    public void setLore(List<String> lore) {
        put("lore", lore == null ? null : new ArrayList<>(lore));
    }

    @Override
    public boolean hasLocalizedName() {
        return fields.containsKey("localized");
    }

    @Override
    public String getLocalizedName() {
        return (String) fields.getOrDefault("localized", "");
    }

    @Override
    public void setLocalizedName(String name) {
        put("localized", name);
    }

    @Override
    public boolean isUnbreakable() {
        return fields.containsKey("unbreakable");
    }

    @Override
    public void setUnbreakable(boolean unbreakable) {
        put("unbreakable", unbreakable ? true : null);
    }

    @Override
    public boolean hasCustomModelData() {
        return fields.containsKey("model");
    }

    @Override
    public int getCustomModelData() {
        return (Integer) fields.getOrDefault("model", 0);
    }

    @Override
    public void setCustomModelData(Integer data) {
        put("model", data);
    }

    @Override
    public void addItemFlags(ItemFlag... flags) {
        Set<ItemFlag> set = getItemFlags();
        set.addAll(List.of(flags));
        put("flags", set);
    }

    @Override
    public boolean hasItemFlag(ItemFlag flag) {
        return getItemFlags().contains(flag);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<ItemFlag> getItemFlags() {
        return new HashSet<>((Set<ItemFlag>) fields.getOrDefault("flags", Set.of()));
    }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        Map<Enchantment, Integer> enchants = getEnchants();
        Integer old = enchants.put(enchantment, level);
        put("enchants", enchants);
        return old == null || old != level;
    }

    @Override
    public boolean hasEnchant(Enchantment enchantment) {
        return getEnchants().containsKey(enchantment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>((Map<Enchantment, Integer>) fields.getOrDefault("enchants", Map.of()));
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return new PersistentDataContainer(tags);
    }

    @Override
    public boolean hasOwner() {
        return fields.containsKey("owner");
    }

    @Override
    public OfflinePlayer getOwningPlayer() {
        return (OfflinePlayer) fields.get("owner");
    }

    @Override
    public boolean setOwningPlayer(OfflinePlayer owner) {
        put("owner", owner);
        return true;
    }

    @Override
    public boolean hasDamage() {
        return getDamage() > 0;
    }

    @Override
    public int getDamage() {
        return (Integer) fields.getOrDefault("damage", 0);
    }

    @Override
    public void setDamage(int damage) {
        put("damage", damage == 0 ? null : damage);
    }

    @Override
    public StandInItemMeta clone() {
        StandInItemMeta copy = new StandInItemMeta();
        copy.fields = new HashMap<>(fields);
        copy.tags = new LinkedHashMap<>(tags);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StandInItemMeta other && other.fields.equals(fields) && other.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return fields.hashCode() ^ tags.hashCode();
    }

    @Override
    public String toString() {
        return fields + (tags.isEmpty() ? "" : " tags=" + tags);
    }
}
