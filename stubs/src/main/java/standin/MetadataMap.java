// Stand-in server (not Minecraft): the metadata that blocks and entities hold, one value per owning plug-in.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;
import org.bukkit.plugin.Plugin;

public class MetadataMap implements Metadatable {
    private final Map<String, List<MetadataValue>> values = new HashMap<>();

    @Override
    public void setMetadata(String key, MetadataValue value) {
        removeMetadata(key, value.getOwningPlugin());
        values.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    @Override
    public List<MetadataValue> getMetadata(String key) {
        return new ArrayList<>(values.getOrDefault(key, List.of()));
    }

    @Override
    public boolean hasMetadata(String key) {
        return !getMetadata(key).isEmpty();
    }

    @Override
    public void removeMetadata(String key, Plugin owningPlugin) {
        if (values.containsKey(key)) values.get(key).removeIf(v -> v.getOwningPlugin() == owningPlugin);
    }
}
