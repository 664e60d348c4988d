/*
 * Drives ArmorStandWrapper on the shared test server. Wrappers are made by spawning at a location
 * or looked up per stand, then reshaped, placed, aimed and moved by scheduled tasks that advance
 * through server.tick. getCurrentTask is expected to be null once a timed move ends or stop is
 * called. A removed stand must ignore the calls made on it and drop out of
 * ArmorStandListener.wrapperMap.
 */
package com.valravo.core.armorstand;

import static com.valravo.core.StandIn.server;
import static com.valravo.core.StandIn.steve;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

import standin.StandInArmorStand;

class ArmorStandWrapperTest {
    private static Location at(double x, double y, double z) {
        return new Location(server.getWorld(), x, y, z);
    }

    /**
     * Fires a right-click on the entity and reports whether a listener cancelled it.
     */
    private static boolean rightClickCancelled(Entity entity) {
        PlayerInteractAtEntityEvent event = new PlayerInteractAtEntityEvent(steve, entity, new Vector());
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    @Test
    void interactionGuard() {
        ArmorStandWrapper point = ArmorStandWrapper.getInstance(at(100, 64, 100));
        ArmorStandWrapper plain = ArmorStandWrapper.getInstance(at(102, 64, 100));
        // Looking up the spawned stand again returns the cached wrapper, not a new one.
        assertSame(point, ArmorStandWrapper.getInstance(point.get()));

        point.asPoint();
        ArmorStand stand = point.get();
        assertFalse(stand.hasBasePlate() || stand.hasGravity() || stand.isMarker());
        assertTrue(stand.isSmall());
        // asPoint also blocks interaction, while the untouched stand two blocks away still takes
        // clicks.
        assertTrue(rightClickCancelled(stand));
        assertFalse(rightClickCancelled(plain.get()));

        point.restoreInteraction();
        assertFalse(rightClickCancelled(stand));

        // A mark is a marker, invulnerable and invisible, and it blocks clicks just as a point
        // does.
        plain.asMark();
        assertTrue(plain.get().isMarker() && plain.get().isInvulnerable() && !plain.get().isVisible());
        assertTrue(rightClickCancelled(plain.get()));
    }

    @Test
    void aReloadedStandIsTheOneMoved() {
        ArmorStand old = ArmorStandWrapper.getInstance(at(130, 64, 130)).get();
        // a chunk reload: the same stand comes back as a new object, and the old one is gone
        old.remove();
        // This object has the removed stand's UUID but is a new object, and the wrapper got for it
        // must move this object, not the removed one.
        ArmorStand reloaded = new StandInArmorStand(at(130, 64, 130)) {
            @Override
            public UUID getUniqueId() {
                return old.getUniqueId();
            }
        };
        server.getWorld().addEntity(reloaded);
        ArmorStandWrapper.getInstance(reloaded).moveTo(at(131, 64, 130));
        assertEquals(at(131, 64, 130), reloaded.getLocation());
        reloaded.remove();
    }

    @Test
    void positions() {
        ArmorStandWrapper wrapper = ArmorStandWrapper.getInstance(at(110, 64, 110));
        wrapper.toBlockPosition();
        // toBlockPosition centres the stand in its block, so 110, 64, 110 becomes 110.5, 64.5,
        // 110.5.
        assertEquals(at(110.5, 64.5, 110.5), wrapper.get().getLocation());

        wrapper.get().setSmall(true);
        wrapper.get().setMarker(true);
        wrapper.toHeadPosition();
        // For a small marker stand, toHeadPosition lowers the centred height 64.5 by 0.4 and by
        // 0.493, giving 63.607.
        assertEquals(64.5 - 0.4 - 0.493, wrapper.get().getLocation().getY(), 1e-6);

        wrapper.moveTo(at(110, 64, 110));
        wrapper.lookAt(at(100, 64, 110));
        // Looking from x 110 toward x 100, along negative X, gives yaw 90, and looking straight up
        // gives pitch -90.
        assertEquals(90, wrapper.get().getLocation().getYaw(), 1e-4);
        wrapper.lookAt(at(110, 74, 110));
        assertEquals(-90, wrapper.get().getLocation().getPitch(), 1e-4);
    }

    @Test
    void timedMoveReachesItsEnd() {
        ArmorStandWrapper wrapper = ArmorStandWrapper.getInstance(at(120, 64, 120));
        // Two blocks over four ticks is 0.5 per tick, so x is 121 after two ticks and 122 after
        // five, when the move has ended and its task is cleared.
        wrapper.moveWhile(new Vector(2, 0, 0), 4);
        server.tick(2);
        assertEquals(121, wrapper.get().getLocation().getX(), 1e-6);
        server.tick(3);
        assertEquals(at(122, 64, 120), wrapper.get().getLocation());
        assertNull(wrapper.getCurrentTask());

        // Rising from y 64 to 68 in four ticks is one block per tick, so stopping after one tick
        // must freeze the stand at 65.
        wrapper.moveToWhile(new Vector(122, 68, 120), 4);
        server.tick(1);
        wrapper.stop();
        server.tick(10);
        assertEquals(65, wrapper.get().getLocation().getY(), 1e-6);
    }

    /** Ticks a wiggle of 0.5 to its end, back at its start, and returns in how many ticks the stand moved. */
    private static int wiggleMoves(ArmorStandWrapper wrapper, int repeat, int delay) {
        Location last = wrapper.get().getLocation();
        Location start = last.clone();
        wrapper.wiggle(0.5f, repeat, delay);
        int moves = 0;
        // (repeat + 2) * (delay + 1) ticks runs past the wiggle's expected end, so any move made
        // after that end would still be counted.
        for (int i = 0; i < (repeat + 2) * (delay + 1); i++) {
            server.tick();
            Location now = wrapper.get().getLocation();
            Vector offset = now.toVector().subtract(start.toVector());
            assertTrue(Math.abs(offset.getX()) <= 0.5 && Math.abs(offset.getY()) <= 0.5 && Math.abs(offset.getZ()) <= 0.5);
            if (now.distance(last) > 1e-6) moves++;
            last = now;
        }
        assertEquals(0, wrapper.get().getLocation().distance(start), 1e-9);
        assertNull(wrapper.getCurrentTask());
        return moves;
    }

    @Test
    void wiggleMakesEveryStepAndStops() {
        ArmorStandWrapper wrapper = ArmorStandWrapper.getInstance(at(130, 64, 130));
        // every step, the way back too, makes all its delay moves
        assertEquals(4 * 4, wiggleMoves(wrapper, 3, 4));
        assertEquals(5, wiggleMoves(wrapper, 4, 1));

        wrapper.wiggle(0.5f, 5, 6);
        server.tick(3);
        // Stopping mid-wiggle clears the task and leaves the stand where it is. A new move then
        // starts from that spot and ends three blocks further along z.
        wrapper.stop();
        assertNull(wrapper.getCurrentTask());
        Location stopped = wrapper.get().getLocation();
        server.tick(8);
        assertEquals(stopped, wrapper.get().getLocation());
        wrapper.moveWhile(new Vector(0, 0, 3), 10);
        server.tick(12);
        assertEquals(0, wrapper.get().getLocation().distance(stopped.add(0, 0, 3)), 1e-6);
    }

    @Test
    void deadStandIsLeftAlone() {
        ArmorStandWrapper wrapper = ArmorStandWrapper.getInstance(at(140, 64, 140));
        ArmorStand stand = wrapper.get();
        stand.remove();
        // On a removed stand, asPoint leaves the base plate on, move does nothing and moveWhile
        // returns no task.
        wrapper.asPoint();
        wrapper.move(new Vector(1, 0, 0));
        assertNull(wrapper.moveWhile(new Vector(1, 0, 0), 2));
        assertTrue(stand.hasBasePlate());
        // The dead stand's entry is gone, so looking the stand up builds a fresh wrapper.
        assertFalse(ArmorStandListener.wrapperMap.containsKey(stand.getUniqueId()));
        assertNotSame(wrapper, ArmorStandWrapper.getInstance(stand));
    }
}
