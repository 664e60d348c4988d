// Stand-in of the Paper (Bukkit) API for the stand-in server in stubs/; not Minecraft.
package org.bukkit.entity;

import java.util.Set;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public interface LivingEntity extends Entity {
    double getEyeHeight(boolean ignorePose);

    Location getEyeLocation();

    Block getTargetBlock(Set<Material> transparent, int maxDistance);
}
