// Stand-in of the Paper (Bukkit) API for the stand-in server in stubs/; not Minecraft.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.Metadatable;

public interface Entity extends Metadatable {
    Location getLocation();

    boolean teleport(Location location);

    World getWorld();

    EntityType getType();

    UUID getUniqueId();

    boolean isDead();

    boolean isValid();

    void remove();

    void setGravity(boolean gravity);

    boolean hasGravity();

    void setInvulnerable(boolean invulnerable);

    boolean isInvulnerable();
}
