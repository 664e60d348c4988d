/*
 * Checks two YAML-backed caches of TimeUnit values: DataCache, which loads one section of one
 * file, merges units into it and saves them, and DirDataCache, which merges every .yml file below
 * a folder into one map.
 */
package com.valravo.core.data.unit;

import static com.valravo.core.StandIn.store;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valravo.core.Core;
import com.valravo.core.data.TimeUnit;
import com.valravo.core.store.YamlStore;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class DataCacheTest {
    @Test
    void cachePersistsItsUnits() {
        YamlStore yml = store("cooldowns.yml", "cooldowns:", "  jump: 3초", "  dash: 10틱");
        // The assertion below shows the value 3초 read as 60 ticks.
        DataCache<TimeUnit> cache = new DataCache<>(yml, "cooldowns", TimeUnit::new).load();
        assertEquals(60, cache.get("jump").getTick());

        // With false, append keeps the loaded jump of 60 and only adds fly; with true on the next
        // call, jump becomes 40.
        cache.append(Map.of("jump", new TimeUnit(1), "fly", new TimeUnit(100)), false);
        assertEquals(60, cache.get("jump").getTick());
        assertEquals(100, cache.get("fly").getTick());
        cache.append(Map.of("jump", new TimeUnit(40)), true);
        // remove drops dash from the cache only: the reread still finds it in the file, so save
        // writes the held units without deleting other keys.
        cache.remove("dash");
        cache.save();

        DataCache<TimeUnit> reread = new DataCache<>(new YamlStore(Core.getInst(), "cooldowns.yml"), "cooldowns", TimeUnit::new).load();
        assertEquals(Set.of("jump", "fly", "dash"), reread.getSafeDataUnitMap().keySet());
        assertEquals(40, reread.get("jump").getTick());
        assertEquals(100, reread.get("fly").getTick());
    }

    @Test
    void dirCacheMergesEveryYmlBelowItsFolder() {
        store("kits/a.yml", "jump: 1초", "dash: 2초");
        store("kits/deep/b.yml", "fly: 3초");
        // notes.txt is ignored while deep/b.yml is read, so .yml files count at any depth; 1초 to
        // 3초 come out as 20, 40 and 60 ticks.
        store("kits/notes.txt", "swim: 4초");
        DirDataCache<TimeUnit> cache = new DirDataCache<>(Core.getInst(), "kits", TimeUnit::new);
        cache.load();
        assertEquals(Map.of("jump", new TimeUnit(20), "dash", new TimeUnit(40), "fly", new TimeUnit(60)), cache.getSafeDataUnitMap());

        // A missing folder loads as an empty map and is created on the way.
        DirDataCache<TimeUnit> empty = new DirDataCache<>(Core.getInst(), "missing/kits", TimeUnit::new);
        empty.load();
        assertTrue(empty.getSafeDataUnitMap().isEmpty());
        assertTrue(new File(Core.getInst().getDataFolder(), "missing/kits").isDirectory());
    }
}
