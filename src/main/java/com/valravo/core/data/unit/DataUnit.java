/*
 * Reads and writes a value under a key of a YamlStore.
 */
package com.valravo.core.data.unit;

import com.valravo.core.store.YamlStore;

public interface DataUnit {
    void load(YamlStore yml, String rootKey);
    void save(YamlStore yml, String rootKey);
}
