/*
 * Keeps a name-keyed map of DataUnit values mirroring the children of one key in a bound
 * YamlStore. load clears the map, then for each child key asks the factory for a new instance and
 * has it load itself from rootKey.name; save has every cached unit write itself back under the
 * same dotted path.
 */
package com.valravo.core.data.unit;

import com.valravo.core.store.YamlStore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DataCache<T extends DataUnit> implements DataUnit {
    private final Map<String, T> dataUnitMap;
    private final DataUnitFactory<T> factory;

    private final YamlStore yml;
    private final String rootKey;

    public DataCache(YamlStore yml, String rootKey, DataUnitFactory<T> factory) {
        this.yml = yml;
        this.rootKey = rootKey;
        this.factory = factory;

        this.dataUnitMap = new HashMap<>();
    }

    public DataCache<T> load() {
        load(yml, rootKey);
        return this;
    }

    @Override
    public void load(YamlStore yml, String rootKey) {
        // Clearing first drops names that are no longer in the store.
        reset();
        append(yml, rootKey, true);
    }

    public DataCache<T> save() {
        save(yml, this.rootKey);
        return this;
    }

    /**
     * Only names still in the map are written; this method deletes nothing from the store.
     */
    @Override
    public void save(YamlStore yml, String rootKey) {
        for (String key : dataUnitMap.keySet()) {
            dataUnitMap.get(key).save(yml, rootKey + "." + key);
        }
    }

    /**
     * With overwrite false, a name already cached keeps its instance and its stored entry is not
     * read at all.
     */
    public void append(YamlStore yml, String rootKey, boolean overwrite) {
        for (String key : yml.getKeys(rootKey)) {
            if (!overwrite && dataUnitMap.containsKey(key))
                continue;
            T instance = factory.newInstance();
            instance.load(yml, rootKey + "." + key);

            dataUnitMap.put(key, instance);
        }
    }

    /**
     * The given instances themselves are stored, so both maps share them.
     */
    public void append(Map<String, T> appendDataUnitMap, boolean overwrite) {
        for (String key : appendDataUnitMap.keySet()) {
            if (!overwrite && dataUnitMap.containsKey(key))
                continue;

            dataUnitMap.put(key, appendDataUnitMap.get(key));
        }
    }

    public void remove(String key) {
        dataUnitMap.remove(key);
    }

    public void remove(T instance) {
        // the map is keyed by name, so the instance is looked up among the values
        dataUnitMap.values().remove(instance);
    }

    public void reset() {
        dataUnitMap.clear();
    }

    public T get(String key) {
        return dataUnitMap.get(key);
    }

    /**
     * Read-only view that reflects later changes to the cache.
     */
    public Map<String, T> getSafeDataUnitMap() {
        return Collections.unmodifiableMap(dataUnitMap);
    }

    public YamlStore getYamlStore() {
        return yml;
    }

    public String getRootKey() {
        return rootKey;
    }
}
