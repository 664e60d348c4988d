// Stand-in of the Paper (Bukkit) API for the stand-in server in stubs/; not Minecraft.
package org.bukkit.configuration;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.inventory.ItemStack;

/** Values by path; a path is split on '.', and an empty segment stands for the section itself. */
public class ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();

    private static List<String> split(String path) {
        return Arrays.stream(path.split("\\.")).filter(s -> !s.isEmpty()).toList();
    }

    public Object get(String path) {
        Object current = this;
        for (String key : split(path)) {
            if (!(current instanceof ConfigurationSection section)) return null;
            current = section.map.get(key);
        }
        return current;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof ConfigurationSection section) section.getKeys(true).forEach(k -> keys.add(key + "." + k));
        });
        return keys;
    }

    /** Sets the value, making the sections on the way; null removes it, and a map becomes a section. */
    public void set(String path, Object value) {
        List<String> keys = split(path);
        // With a null value, an empty path clears every key of this section, while Bukkit throws
        // IllegalArgumentException for any empty path.
        if (keys.isEmpty()) {
            if (value != null) throw new IllegalArgumentException("Cannot set to an empty path");
            map.clear();
            return;
        }
        ConfigurationSection section = this;
        for (String key : keys.subList(0, keys.size() - 1)) {
            if (!(section.map.get(key) instanceof ConfigurationSection)) {
                if (value == null) return;
                section.map.put(key, new ConfigurationSection());
            }
            section = (ConfigurationSection) section.map.get(key);
        }
        if (value == null) section.map.remove(keys.get(keys.size() - 1));
        else section.map.put(keys.get(keys.size() - 1), fromYaml(value));
    }

    /** A loaded YAML value: maps become sections, and a map tagged "==: org.bukkit.inventory.ItemStack" an item. */
    @SuppressWarnings("unchecked")
    protected static Object fromYaml(Object value) {
        // Lists come back as loaded, so tagged maps inside a list stay maps, while Bukkit's loader
        // turns a tagged map into its object at any depth.
        if (!(value instanceof Map<?, ?> map)) return value;
        // Only the ItemStack tag is recognised, while Bukkit deserializes any registered
        // serializable class named after "==".
        if ("org.bukkit.inventory.ItemStack".equals(map.get("=="))) return ItemStack.deserialize((Map<String, Object>) map);
        ConfigurationSection section = new ConfigurationSection();
        map.forEach((key, child) -> section.map.put(String.valueOf(key), fromYaml(child)));
        return section;
    }

    protected static Object toYaml(Object value) {
        if (value instanceof ConfigurationSection section) {
            Map<String, Object> map = new LinkedHashMap<>();
            section.map.forEach((key, child) -> map.put(key, toYaml(child)));
            return map;
        }
        if (value instanceof ItemStack item) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("==", "org.bukkit.inventory.ItemStack");
            map.putAll(item.serialize());
            return map;
        }
        if (value instanceof List<?> list) return list.stream().map(ConfigurationSection::toYaml).toList();
        return value;
    }
}
