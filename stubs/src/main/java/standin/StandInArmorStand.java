// Stand-in server (not Minecraft): an armor stand with its flags and eye height.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;

public class StandInArmorStand extends StandInEntity implements ArmorStand {
    private boolean basePlate = true;
    private boolean small;
    private boolean marker;
    private boolean visible = true;

    public StandInArmorStand(Location location) {
        super(location, EntityType.ARMOR_STAND);
    }

    /** Eye at 0.9 of the height: 1.975 standing, half when small, none as a marker. */
    @Override
    public double getEyeHeight(boolean ignorePose) {
        return marker ? 0 : (small ? 0.9875 : 1.975) * 0.9;
    }

    @Override
    public boolean hasBasePlate() {
        return basePlate;
    }

    @Override
    public void setBasePlate(boolean basePlate) {
        this.basePlate = basePlate;
    }

    @Override
    public boolean isSmall() {
        return small;
    }

    @Override
    public void setSmall(boolean small) {
        this.small = small;
    }

    @Override
    public boolean isMarker() {
        return marker;
    }

    @Override
    public void setMarker(boolean marker) {
        this.marker = marker;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
