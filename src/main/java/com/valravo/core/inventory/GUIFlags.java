/*
 * Bit flags for a GUI. Each value is a distinct power of two, so several can combine in one Flags
 * mask.
 */
package com.valravo.core.inventory;

import com.valravo.core.flag.EnumFlag;

public enum GUIFlags implements EnumFlag {
    PREVENT_TOP_INVENTORY_MODIFY(1),
    PREVENT_BOTTOM_INVENTORY_MODIFY(2),
    PREVENT_CLOSE(4),
    OPEN_PARENT_WHEN_CLOSED(8);

    private final int bit;

    GUIFlags(int bit) {
        this.bit = bit;
    }

    public final int getBit() { return bit; }
}
