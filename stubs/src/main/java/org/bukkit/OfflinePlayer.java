// Stand-in of the Paper (Bukkit) API for the stand-in server in stubs/; not Minecraft.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    /** A player known by name only, with the offline-mode UUID of that name. */
    record Offline(String getName) implements OfflinePlayer {
        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName).getBytes(StandardCharsets.UTF_8));
        }
    }
}
