// Stand-in of the Paper (Bukkit) API for the stand-in server in stubs/; not Minecraft.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import standin.MetadataMap;

/** A position of the world with its type, raw data and head owner. */
public class Block extends MetadataMap {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    Material type = Material.AIR;
    byte data;
    String owner;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        this.data = 0;
        this.owner = null;
    }

    /** A snapshot: changes reach the block only through BlockState.update(). */
    public BlockState getState() {
        return type == Material.PLAYER_HEAD || type == Material.PLAYER_WALL_HEAD ? new Skull(this) : new BlockState(this);
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }
}
