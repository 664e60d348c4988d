/*
 * Base for UI elements laid out in a GUI. The constructor sets only the name; subclasses read
 * symbol and gui to find their slots and reach the inventory. Each hook does nothing by default,
 * so a subclass overrides only the events it handles and reports back through the GUIEventResult
 * it receives.
 */
package com.valravo.core.inventory;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.DragType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.ItemStack;

public abstract class AbstractUI {
    protected String symbol;
    protected GUI gui;
    protected String name;

    public AbstractUI(String name) {
        this.name = name;
    }

    /**
     * Subclasses return a new instance. The ones shown copy their bindings and state but not gui
     * or symbol.
     */
    public abstract AbstractUI clone();

    public final String getName() {
        return name;
    }

    protected void onOpen(GUIEventResult event) {}
    protected void onClose(GUIEventResult event) {}

    protected void onChange(GUI gui) {}

    protected void onClick(int slot, int hotBarSlot, ClickType clickType, InventoryAction action, GUIEventResult event) {}
    protected void onDoubleClickSlot(int slot, int modifiedAmount, ItemStack itemStack, GUIEventResult event) {}
    protected void onDrag(DragType dragType, ItemStack itemstack, GUIEventResult event) {}
    protected void onDragSlot(int slot, DragType dragType, ItemStack itemstack, GUIEventResult event){}

    protected void onGetSlot(int slot, ItemStack getItem, int change, GUIEventResult event) {}
    protected void onSetSlot(int slot, ItemStack setItem, int change, GUIEventResult event) {}
}
