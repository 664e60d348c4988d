// Stand-in of the Paper (Bukkit) API for the stand-in server in stubs/; not Minecraft.
package org.bukkit.block;

import org.bukkit.Material;

public class BlockState {
    protected final Block block;
    private final Material type;
    private byte data;

    BlockState(Block block) {
        this.block = block;
        this.type = block.type;
        this.data = block.data;
    }

    public Material getType() {
        return type;
    }

    public byte getRawData() {
        return data;
    }

    public void setRawData(byte data) {
        this.data = data;
    }

    public Block getBlock() {
        return block;
    }

    /** Writes the snapshot back; false when the block's type changed meanwhile. */
    public boolean update() {
        if (block.type != type) return false;
        block.data = data;
        return true;
    }
}
