package com.valravo.core.store;

import com.valravo.core.Core;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * An item's own tags, kept as text in its meta's persistent data container under the Core
 * plug-in's namespace. Keys may be paths such as "a.b".
 */
public final class NBTTagStore {
    private NBTTagStore() {}

    private static NamespacedKey toKey(String key) {
        return new NamespacedKey(Core.getInst(), key);
    }

    public static void set(ItemStack item, String key, Object value) {
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(toKey(key), PersistentDataType.STRING, String.valueOf(value));
        item.setItemMeta(meta);
    }

    /**
     * The tag converted to clazz, or null when the item has no such tag.
     */
    public static <T> T get(ItemStack item, String key, Class<T> clazz) {
        if (item == null || !item.hasItemMeta()) return null;
        return YamlStore.convert(item.getItemMeta().getPersistentDataContainer().get(toKey(key), PersistentDataType.STRING), clazz);
    }

    public static boolean containKey(ItemStack item, String key) {
        return get(item, key, String.class) != null;
    }

    public static Set<String> getKeys(ItemStack item, String prefix) {
        return getKeys(item, prefix, false);
    }

    /**
     * Keys that start with prefix; unless deep, only those with no further "." after it.
     */
    public static Set<String> getKeys(ItemStack item, String prefix, boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        if (item == null || !item.hasItemMeta()) return keys;
        PersistentDataContainer container = item.getItemMeta().getPersistentDataContainer();
        String namespace = toKey(prefix).getNamespace();
        for (NamespacedKey key : container.getKeys()) {
            if (!key.getNamespace().equals(namespace)) continue;
            if (!key.getKey().startsWith(prefix)) continue;
            if (deep || !key.getKey().substring(prefix.length()).contains(".")) keys.add(key.getKey());
        }
        return keys;
    }
}
