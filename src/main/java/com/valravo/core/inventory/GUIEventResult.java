/*
 * Mutable outcome handed to UI hooks: the cursor item before and after an action, a settable
 * replacement cursor, and a cancel flag that starts false.
 */
package com.valravo.core.inventory;

import org.bukkit.inventory.ItemStack;

public final class GUIEventResult {
    private ItemStack oldCursor;

    private ItemStack newCursor;

    private boolean canceled;

    /**
     * Only code in this package can construct it, since the constructor is protected and the class
     * is final.
     */
    protected GUIEventResult(ItemStack oldCursor, ItemStack newCursor) {
        this.oldCursor = oldCursor;
        this.newCursor = newCursor;
        this.canceled = false;
    }

    public ItemStack getOldCursor() {
        return oldCursor;
    }

    public ItemStack getNewCursor() {
        return newCursor;
    }

    /**
     * Sets the new cursor of player.
     * @param newCursor
     */
    public void setNewCursor(ItemStack newCursor) {
        this.newCursor = newCursor;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
