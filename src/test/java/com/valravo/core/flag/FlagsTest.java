/*
 * Exercises Flags over the GUI container flags: adding and removing several at once, asking for
 * several, cloning into an independent copy and resetting. PREVENT_MODIFY groups PREVENT_GET and
 * PREVENT_SET: holding either counts as having it, and removing it clears both.
 */
package com.valravo.core.flag;

import static com.valravo.core.inventory.ui.GUIContainer.GUIContainerFlags.PREVENT_GET;
import static com.valravo.core.inventory.ui.GUIContainer.GUIContainerFlags.PREVENT_MODIFY;
import static com.valravo.core.inventory.ui.GUIContainer.GUIContainerFlags.PREVENT_SET;
import static com.valravo.core.inventory.ui.GUIContainer.GUIContainerFlags.RETURN_ITEM_WHEN_CLOSE;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valravo.core.inventory.ui.GUIContainer.GUIContainerFlags;

import org.junit.jupiter.api.Test;

class FlagsTest {
    @Test
    void addRemoveHasResetAndClone() {
        Flags<GUIContainerFlags> flags = new Flags<>(PREVENT_GET);
        // Holding only PREVENT_GET already counts as PREVENT_MODIFY, while a call naming several
        // flags needs each of them.
        assertTrue(flags.hasFlag(PREVENT_MODIFY));
        assertFalse(flags.hasFlag(PREVENT_GET, PREVENT_SET));
        flags.addFlag(PREVENT_SET, RETURN_ITEM_WHEN_CLOSE);
        assertTrue(flags.hasFlag(PREVENT_GET, PREVENT_SET, RETURN_ITEM_WHEN_CLOSE));

        Flags<GUIContainerFlags> copy = flags.clone();
        // The clone taken above keeps GET and SET after the original drops them.
        flags.removeFlag(PREVENT_MODIFY);
        assertFalse(flags.hasFlag(PREVENT_GET) || flags.hasFlag(PREVENT_SET));
        assertTrue(flags.hasFlag(RETURN_ITEM_WHEN_CLOSE));
        assertTrue(copy.hasFlag(PREVENT_GET, PREVENT_SET));

        copy.resetFlag();
        assertFalse(copy.hasFlag(PREVENT_MODIFY) || copy.hasFlag(RETURN_ITEM_WHEN_CLOSE));
        assertTrue(flags.hasFlag(RETURN_ITEM_WHEN_CLOSE));
    }
}
