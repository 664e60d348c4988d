package com.valravo.core.store;

import com.valravo.core.data.unit.DataUnit;
import com.valravo.core.exceptions.CoreException;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One YAML file under the plug-in's data folder, read if it exists and written back to its file on
 * every change. Keys are paths split on "."; an empty segment stands for the section itself, so ""
 * is the root and ".name" its child "name".
 */
public final class YamlStore {
    private final File file;
    private final YamlConfiguration config;

    public YamlStore(JavaPlugin plugin, String path) {
        this.file = new File(plugin.getDataFolder(), path);
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * The child keys of key, in file order; empty when it has none.
     */
    public Set<String> getKeys(String key) {
        ConfigurationSection section = config.getConfigurationSection(key);
        return section == null ? new LinkedHashSet<>() : section.getKeys(false);
    }

    public boolean containKey(String key) {
        return config.contains(key);
    }

    public boolean hasChildKey(String key) {
        return !getKeys(key).isEmpty();
    }

    public <T> T get(Class<T> clazz, String key) {
        return convert(config.get(key), clazz);
    }

    /**
     * The value of the first key present, converted to clazz; defaultValue when none is.
     */
    public <T> T getOrDefault(Class<T> clazz, T defaultValue, String... keys) {
        for (String key : keys) {
            if (containKey(key)) return get(clazz, key);
        }
        return defaultValue;
    }

    /**
     * The unit loaded from the first key present; left as given when none is.
     */
    public <T extends DataUnit> T getOrDefault(T unit, String... keys) {
        for (String key : keys) {
            if (containKey(key)) {
                unit.load(this, key);
                break;
            }
        }
        return unit;
    }

    public double getToNumber(String key) {
        Double number = get(Double.class, key);
        return number == null ? 0 : number;
    }

    public String getToString(String key) {
        return get(String.class, key);
    }

    /**
     * Writes under the first key present, else under the first key. A DataUnit saves itself there,
     * and text builders are stored as strings.
     */
    public void upsert(Object value, String... keys) {
        String target = keys[0];
        for (String key : keys) {
            if (containKey(key)) {
                target = key;
                break;
            }
        }

        if (value instanceof DataUnit) {
            ((DataUnit) value).save(this, target);
        } else {
            set(target, value instanceof CharSequence ? value.toString() : value);
        }
    }

    public void set(String key, Object value) {
        config.set(key, value);
        try {
            config.save(file);
        } catch (IOException e) {
            throw new CoreException("Cannot save " + file, e);
        }
    }

    public void removeKey(String key) {
        set(key, null);
    }

    /**
     * Converts a stored value: text and numbers to the number types, text to Boolean, anything to
     * String; null stays null.
     */
    static <T> T convert(Object value, Class<T> clazz) {
        if (value == null || clazz.isInstance(value)) return clazz.cast(value);
        if (clazz == String.class) return clazz.cast(value.toString());
        if (clazz == Boolean.class) return clazz.cast(Boolean.parseBoolean(value.toString()));

        BigDecimal number = new BigDecimal(value.toString().trim());
        if (clazz == Integer.class) return clazz.cast(number.intValue());
        if (clazz == Long.class) return clazz.cast(number.longValue());
        if (clazz == Short.class) return clazz.cast(number.shortValue());
        if (clazz == Byte.class) return clazz.cast(number.byteValue());
        if (clazz == Float.class) return clazz.cast(number.floatValue());
        if (clazz == Double.class) return clazz.cast(number.doubleValue());
        return clazz.cast(value);
    }
}
