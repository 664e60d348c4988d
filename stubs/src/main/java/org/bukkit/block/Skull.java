// Stand-in of the Paper (Bukkit) API for the stand-in server in stubs/; not Minecraft.
package org.bukkit.block;

public class Skull extends BlockState {
    private String owner;

    Skull(Block block) {
        super(block);
        this.owner = block.owner;
    }

    public boolean hasOwner() {
        return owner != null;
    }

    public String getOwner() {
        return owner;
    }

    public boolean setOwner(String name) {
        this.owner = name;
        return true;
    }

    @Override
    public boolean update() {
        if (!super.update()) return false;
        block.owner = owner;
        return true;
    }
}
