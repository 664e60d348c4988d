/*
 * Builds one name-keyed map of DataUnit values from every .yml file under a folder inside the
 * plugin's data folder. append walks the folder tree; for each yml file it opens a YamlStore,
 * loads a temporary DataCache over it with an empty root key and the shared factory, and merges
 * that cache's entries in. Names share one map across files, so the overwrite flag decides which
 * file's entry is kept when two files use the same name.
 */
package com.valravo.core.data.unit;

import com.valravo.core.store.YamlStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.bukkit.plugin.java.JavaPlugin;

public final class DirDataCache<T extends DataUnit> {
    private final Map<String, T> dataUnitMap;
    private final DataUnitFactory<T> factory;

    private final String rootPath;
    private final JavaPlugin plugin;

    public DirDataCache(JavaPlugin plugin, String rootPath, DataUnitFactory<T> factory) {
        this.plugin = plugin;
        this.rootPath = rootPath;
        this.factory = factory;

        this.dataUnitMap = new HashMap<>();
    }

    /**
     * Clearing first means a reload drops names whose files are gone.
     */
    public void load() {
        reset();
        append(plugin, rootPath, true);
    }

    public void append(JavaPlugin plugin, String rootPath, boolean overwrite) {
        String dataFolderPathStr = plugin.getDataFolder().getAbsolutePath();
        Path dataFolderPath = Paths.get(dataFolderPathStr);

        File startDir = new File(dataFolderPathStr, rootPath);

        // Creating a missing folder lets the walk start on an empty tree instead of failing.
        if (!startDir.exists())
            startDir.mkdirs();

        Path startPath = startDir.toPath();
        // The walk is closed when done, which lets go of its directory handles.
        try (Stream<Path> walk = Files.walk(startPath)) {
            walk.filter(path -> !Files.isDirectory(path)).forEach(
                    path -> {
                        File file = new File(path.toString());
                        String name = file.getName();

                        // Names without a dot are skipped, and the extension after the last dot
                        // must be exactly yml, so a.tar.yml is read but a.YML is not.
                        if (name.contains(".")) {
                            String type = name.substring(name.lastIndexOf(".") + 1);
                            if (type.equals("yml")) {
                                // The store gets the file's path relative to the plugin data
                                // folder, such as rootPath/sub/a.yml.
                                YamlStore yml = new YamlStore(plugin, dataFolderPath.relativize(path).toString());
                                DataCache<T> cache = new DataCache<>(yml, "", factory);
                                cache.load();

                                append(cache.getSafeDataUnitMap(), overwrite);
                                // This return ends only the current file's lambda call, not the
                                // walk.
                                return;
                            }
                        }
                    }
            );
        }
        catch (IOException e) {
            // Only a failure to open the walk lands here, leaving the map as it was; I/O errors
            // during traversal surface as UncheckedIOException instead.
            e.printStackTrace();
        }
    }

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

    public Map<String, T> getSafeDataUnitMap() {
        return Collections.unmodifiableMap(dataUnitMap);
    }

    public String getRootPath() {
        return rootPath;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }
}
