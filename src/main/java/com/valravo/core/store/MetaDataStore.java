package com.valravo.core.store;

import com.valravo.core.Core;

import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;

/**
 * Bukkit metadata of blocks and entities, kept under the Core plug-in. It lives in memory only.
 */
public final class MetaDataStore {
    private MetaDataStore() {}

    public static void set(Metadatable target, String key, Object value) {
        target.setMetadata(key, new FixedMetadataValue(Core.getInst(), value));
    }

    public static boolean containKey(Metadatable target, String key) {
        return find(target, key) != null;
    }

    /**
     * The value converted to clazz, so "true" set from a command reads as Boolean true; null when
     * absent.
     */
    public static <T> T get(Metadatable target, String key, Class<T> clazz) {
        MetadataValue value = find(target, key);
        return value == null ? null : YamlStore.convert(value.value(), clazz);
    }

    public static void remove(Metadatable target, String key) {
        target.removeMetadata(key, Core.getInst());
    }

    private static MetadataValue find(Metadatable target, String key) {
        for (MetadataValue value : target.getMetadata(key)) {
            if (value.getOwningPlugin() == Core.getInst()) return value;
        }
        return null;
    }
}
