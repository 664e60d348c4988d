/*
 * Base type for inventory GUI components: it keeps a name fixed at construction, plus symbol and
 * owning-GUI fields, and offers empty hook methods for open, close, change, click, drag and slot
 * events that subclasses override as needed.
 */
package com.valravo.core.inventory;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.DragType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.ItemStack;

public abstract class AbstractGUIComponent {

	protected String symbol;

	protected AbstractGUI gui;
	
	protected String name;

	public AbstractGUIComponent(String name) {
		this.name = name;
	}
	
	/**
	 * Widens Object.clone to public with a narrower return type and no checked exception, and
	 * forces each subclass to supply its own copy.
	 */
	@Override
	public abstract AbstractGUIComponent clone();
	
	public final String getName() {
		return this.name;
	}
	
	/**
	 * Each hook has an empty default body, so a subclass overrides only the events it handles.
	 */
	protected void onOpen(GUIEventResult result) {
		
	}

	protected void onClose(GUIEventResult result) {

	}
	
	protected void onChange(AbstractGUI gui) {
		
		
	}

	protected void onClick(int rawSlot, int hotBarSlot, ClickType clickType, InventoryAction action,
			GUIEventResult result) {

	}

	protected void onDoubleClickSlot(int rawSlot, int modifiedAmount, ItemStack reference, GUIEventResult result) {

	}

	protected void onDrag(DragType dragType, ItemStack reference, GUIEventResult result) {

	}

	protected void onDragSlot(int rawSlot, DragType dragType, ItemStack reference,
			GUIEventResult result) {

	}

	/**
	 * Get and set hooks share one parameter list of raw slot, item stack and amount.
	 */
	protected void onGetSlot(int rawSlot, ItemStack target, int amount, GUIEventResult result) {

	}

	protected void onSetSlot(int rawSlot, ItemStack target, int amount, GUIEventResult result) {

	}

}
