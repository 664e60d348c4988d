// Stand-in of the Paper (Bukkit) API for the stand-in server in stubs/; not Minecraft.
package org.bukkit.entity;

public interface ArmorStand extends LivingEntity {
    boolean hasBasePlate();

    void setBasePlate(boolean basePlate);

    boolean isSmall();

    void setSmall(boolean small);

    boolean isMarker();

    void setMarker(boolean marker);

    boolean isVisible();

    void setVisible(boolean visible);
}
