/*
 * Runs on the server that StandIn starts once, and checks that Core announced itself, answers the
 * core command and blocks clicks on flagged entities.
 */
package com.valravo.core;

import static com.valravo.core.StandIn.steve;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valravo.core.store.MetaDataStore;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class CoreTest {
    @Test
    void enablesFromPluginYmlWithCommandListenerAndInitEvent() {
        // The listener that StandIn registers before enabling Core must have counted exactly one
        // CoreInitEvent.
        assertEquals(1, StandIn.coreInitEvents);
        assertTrue(Core.getInst().isEnabled());

        StandIn.run("core");
        // With Steve as op, a bare "core" prints nine help lines, the first ending in "item" and
        // the last in " [meta]".
        assertEquals(9, steve.getReceived().size());
        assertTrue(steve.getReceived().get(0).endsWith("item"));
        assertTrue(steve.getReceived().get(8).endsWith(" [meta]"));

        Entity stand = StandIn.server.getWorld().spawnEntity(new Location(StandIn.server.getWorld(), 40, 64, 40), EntityType.ARMOR_STAND);
        // Setting the DisableInteraction key on the stand is enough for ArmorStandListener to
        // cancel a right-click on it.
        MetaDataStore.set(stand, Core.Keys.DisableInteraction.toString(), true);
        PlayerInteractAtEntityEvent click = new PlayerInteractAtEntityEvent(steve, stand, new Vector());
        StandIn.server.getPluginManager().callEvent(click);
        assertTrue(click.isCancelled());
    }
}
