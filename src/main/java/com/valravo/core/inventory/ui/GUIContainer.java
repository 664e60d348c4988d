package com.valravo.core.inventory.ui;

import com.valravo.core.flag.EnumFlag;
import com.valravo.core.flag.Flags;
import com.valravo.core.inventory.AbstractUI;
import com.valravo.core.inventory.GUI;
import com.valravo.core.inventory.GUIEventResult;
import com.valravo.core.util.ItemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class GUIContainer extends AbstractUI {
    protected Flags<GUIContainerFlags> flags;

    protected OnClickFunction onClickFunction;
    protected CanAddFunction canAddFunction;

    /**
     * Bit values used by this container's Flags; hasFlag is true when any bit of the value is set.
     */
    public enum GUIContainerFlags implements EnumFlag {
        /**
         * Player can't get item from the ui
         */
        PREVENT_GET(1),
        /**
         * Player can't set item to the ui
         */
        PREVENT_SET(2),
        /**
         * Player can't interact with the ui
         */
        PREVENT_MODIFY(3),
        /**
         * When the player closes the ui and the ui has an item, it is sent to the player
         */
        RETURN_ITEM_WHEN_CLOSE(4);

        private final int bit;

        GUIContainerFlags(int bit) {
            this.bit = bit;
        }

        @Override
        public int getBit() {
            return bit;
        }
    }

    @FunctionalInterface
    public interface OnClickFunction {
        void onClick(GUI gui, int slot, int hotBarSlot, ClickType clickType, InventoryAction action, GUIEventResult event);
    }

    @FunctionalInterface
    public interface CanAddFunction {
        /**
         * Return false to refuse putting amount of target_item into slot.
         */
        boolean CanAdd(GUI gui, int slot, ItemStack target_item, int amount);
    }

    /**
     * Creates container
     * @param name UI symbol
     * @param flags Container Flags
     */
    public GUIContainer(String name, Flags<GUIContainerFlags> flags) {
        super(name);

        this.flags = flags;
    }

    /**
     * Add on player click event in slot.
     * Called before the player receives the item,
     * so if you want to prevent get, set the PREVENT_GET flag or event.setCanceled(true)
     * @param function the function to bind
     * @return this object
     */
    public final GUIContainer bindOnClick(OnClickFunction function) {
        onClickFunction = function;
        return this;
    }

    /**
     * Add on player set event in slot
     * @param function the function to bind
     * @return this object
     */
    public final GUIContainer bindCanAdd(CanAddFunction function) {
        canAddFunction = function;
        return this;
    }

    public CanAddFunction getCanAddFunction() { return canAddFunction; }
    public OnClickFunction getClickFunction() { return onClickFunction; }

    /**
     * Gets the inside items of this object.
     * @return item's list
     */
    public final List<ItemStack> getInnerItems() {
        // Returns an empty list when not attached to a GUI. Items come in ascending slot order.
        if (gui == null) return new ArrayList<>();
        List<ItemStack> output = new ArrayList<>();
        for (int i=0; i < gui.getInventory().getSize(); i++) {
            // A slot belongs to this container when the GUI's symbol for that slot equals this
            // container's symbol.
            if (gui.getUISymbolBySlot(i).equals(symbol)) {
                output.add(gui.getInventory().getItem(i));
            }
        }
        return output;
    }

    /**
     * Gets slot numbers of this class is included in inventory
     * @return slot number's list
     */
    public final List<Integer> getInnerSlots() {
        // Returns an empty list when not attached to a GUI, and ascending slot numbers otherwise.
        if (gui == null) return new ArrayList<>();
        List<Integer> output = new ArrayList<>();
        for (int i=0; i < gui.getInventory().getSize(); i++) {
            if (gui.getUISymbolBySlot(i).equals(symbol)) {
                output.add(i);
            }
        }
        return output;
    }

    /**
     * Add item in openable inventory,
     * also call CanAdd function
     * The return value may be different~(lost) from the original input,
     * Because, if you canceled CanAdd, the item wouldn't be added
     *
     * @param item The item to add
     * @return left item (return new ItemStack)
     */
    public final ItemStack addItem(ItemStack item) {
        // Almost Same to CraftInventory.addItem

        InventoryView view = gui.getView();

        // Requires gui to be set, because the view is read before any check. Partial stacks and
        // empty slots are kept apart so they can be filled in two passes.
        List<Integer> modified_slots = new ArrayList<>();
        List<Integer> modified_empty_slots = new ArrayList<>();

        // The argument is never changed; the work is done on copies.
        ItemStack left_item = item.clone();
        ItemStack target_item = item.clone();

        // Empty slots are listed in one pass, and stacks of the same item below their maximum in
        // the other.
        for (int i : getInnerSlots()) {
            ItemStack slot_item = view.getItem(i);
            if (!ItemUtil.isExist(slot_item)) {
                modified_empty_slots.add(i);
            } else if (ItemUtil.stackable(target_item, slot_item)) {
                if (slot_item.getAmount() < ItemUtil.getMaxStackSize(slot_item)) {
                    modified_slots.add(i);
                }
            }
        }
        // Decisions are collected first and written afterwards, so CanAdd always sees the view as
        // it was before this call.
        Map<Integer, Integer> modify_list = new HashMap<>();

        // First pass tops up partial stacks. For example, adding 40 to a slot holding 60 of 64
        // puts in 4 and leaves 36.
        for (int i : modified_slots) {
            if (ItemUtil.getAmount(left_item) <= 0) break;

            ItemStack slot_item = view.getItem(i);
            int rest = Math.min(ItemUtil.restAmount(slot_item), left_item.getAmount());

            // A refused slot is skipped and the next slot is tried; the amount stays with
            // left_item.
            if (canAddFunction != null && !canAddFunction.CanAdd(gui, i, left_item, rest)) {
                continue;
            }

            left_item = ItemUtil.operateAmount(left_item, -rest);
            modify_list.put(i, rest);
        }

        // Second pass puts up to a full stack into each empty slot CanAdd accepts.
        for (int i : modified_empty_slots) {
            if (ItemUtil.getAmount(left_item) <= 0) break;
            int rest = Math.min(left_item.getAmount(), ItemUtil.getMaxStackSize(left_item));

            if (canAddFunction != null && !canAddFunction.CanAdd(gui, i, left_item, rest)) {
                continue;
            }

            // Once the rest is placed, the result is AIR, and the next loop check ends the pass.
            left_item = ItemUtil.operateAmount(left_item, -rest);
            modify_list.put(i, rest);
        }

        for (int i : modify_list.keySet()) {
            view.setItem(i, ItemUtil.operateAmount(
                    view.getItem(i),
                    modify_list.get(i),
                    target_item
            ));
        }

        // Whatever no accepted slot took; AIR when everything was placed.
        return left_item;
    }

    /**
     * Sets the inside items of this object.
     * @param items items' list
     * @return this object
     */
    public final GUIContainer setInnerItems(List<ItemStack> items) {
        // Fills matching slots in ascending order. Slots beyond the list are cleared to AIR, and
        // items beyond the slot count are dropped. With 3 slots and 2 items, the third slot
        // becomes AIR.
        if (gui == null) return this;
        int count = 0;
        for (int i=0; i < gui.getInventory().getSize(); i++) {
            if (gui.getUISymbolBySlot(i).equals(symbol)) {
                if (count < items.size()) {
                    gui.getInventory().setItem(i, items.get(count));
                } else {
                    gui.getInventory().setItem(i, new ItemStack(Material.AIR));
                }
                count++;
            }
        }
        return this;
    }

    @Override
    public AbstractUI clone() {
        // Flags are copied, but the function objects are shared with the original.
        GUIContainer copy = new GUIContainer(getName(), flags.clone());
        copy.onClickFunction = onClickFunction;
        copy.canAddFunction = canAddFunction;
        return copy;
    }

    @Override
    protected final void onClose(GUIEventResult event) {
        if (flags.hasFlag(GUIContainerFlags.RETURN_ITEM_WHEN_CLOSE)) {
            // Works on an array snapshot of the inner items while adding them to the player's
            // inventory.
            for (ItemStack item : getInnerItems().toArray(new ItemStack[] {})) {
                if (ItemUtil.isExist(item)) {
                    // What does not fit is dropped at the player's feet.
                    gui.getPlayer().getInventory().addItem(item).values()
                            .forEach(left -> gui.getPlayer().getWorld().dropItem(gui.getPlayer().getLocation(), left));
                }
            }
        }

        // flags becomes null here, so later slot hooks or clone() on this instance would throw.
        // Make copies before close.
        flags = null;

        onClickFunction = null;
        canAddFunction = null;
    }

    @Override
    protected final void onClick(int slot, int hotBarSlot, ClickType clickType, InventoryAction action, GUIEventResult event) {
        if (onClickFunction != null) {
            onClickFunction.onClick(gui, slot, hotBarSlot, clickType, action, event);
        }
    }

    @Override
    protected final void onGetSlot(int slot, ItemStack getItem, int change, GUIEventResult event) {
        // Always sets canceled in both directions, which overrides any earlier decision on this
        // event.
        if (flags.hasFlag(GUIContainerFlags.PREVENT_GET)) {
            event.setCanceled(true);
        } else  {
            event.setCanceled(false);
        }
    }

    @Override
    protected final void onSetSlot(int slot, ItemStack setItem, int change, GUIEventResult event) {
        // A bound CanAdd function takes precedence, so PREVENT_SET is ignored while one is set.
        if (canAddFunction != null) {
            if (canAddFunction.CanAdd(gui, slot, setItem, change)) {
                event.setCanceled(false);
            } else {
                event.setCanceled(true);
            }

            return;
        }

        if (flags.hasFlag(GUIContainerFlags.PREVENT_SET)) {
            event.setCanceled(true);
        } else  {
            event.setCanceled(false);
        }
    }
}
