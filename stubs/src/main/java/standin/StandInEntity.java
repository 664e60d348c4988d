// Stand-in server (not Minecraft): an entity of the world, which only moves when teleported.
package standin;

import java.util.Set;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.util.Vector;

public class StandInEntity extends MetadataMap implements Entity {
    private final EntityType type;
    private final UUID uuid;
    private Location location;
    private boolean dead;
    private boolean gravity = true;
    private boolean invulnerable;

    public StandInEntity(Location location, EntityType type) {
        this(location, type, UUID.randomUUID());
    }

    protected StandInEntity(Location location, EntityType type, UUID uuid) {
        this.location = location.clone();
        this.type = type;
        this.uuid = uuid;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public boolean teleport(Location location) {
        if (dead) return false;
        this.location = location.clone();
        return true;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    @Override
    public boolean isValid() {
        return !dead;
    }

    @Override
    public void remove() {
        dead = true;
    }

    @Override
    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    @Override
    public boolean hasGravity() {
        return gravity;
    }

    @Override
    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    @Override
    public boolean isInvulnerable() {
        return invulnerable;
    }

    public double getEyeHeight(boolean ignorePose) {
        return 0;
    }

    public Location getEyeLocation() {
        return getLocation().add(0, getEyeHeight(false), 0);
    }

    /** Walks from the eye along the look direction; the first block not in transparent, else the last one. */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        Location eye = getEyeLocation();
        Vector direction = eye.getDirection();
        Set<Material> passed = transparent == null ? Set.of(Material.AIR) : transparent;
        Block block = eye.getBlock();
        // Samples a point every 0.05 blocks instead of walking block by block like Bukkit's
        // BlockIterator, so a block the ray barely grazes can be missed, and maxDistance is not
        // capped at 120.
        for (double d = 0; d <= maxDistance; d += 0.05) {
            block = eye.clone().add(direction.clone().multiply(d)).getBlock();
            if (!passed.contains(block.getType())) return block;
        }
        return block;
    }
}
