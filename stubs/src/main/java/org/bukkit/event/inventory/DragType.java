// Stand-in of the Paper (Bukkit) API for the stand-in server in stubs/; not Minecraft.
package org.bukkit.event.inventory;

public enum DragType {
    SINGLE, EVEN
}
