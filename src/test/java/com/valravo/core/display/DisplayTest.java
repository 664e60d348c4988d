/*
 * Drives Display for one player over server ticks and checks, in the lines he received, when units
 * of each type are sent, refreshed and ended, and how units of one type queue. A lower weight
 * interrupts the current unit, whose rest resumes afterwards unless it is volatile; an equal or
 * higher weight waits, and disposable units change these cases as queueRules traces.
 */
package com.valravo.core.display;

import static com.valravo.core.StandIn.received;
import static com.valravo.core.StandIn.server;
import static com.valravo.core.StandIn.steve;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.valravo.core.display.unit.ActionBarUnit;
import com.valravo.core.display.unit.MessageUnit;
import com.valravo.core.display.unit.SoundUnit;
import com.valravo.core.display.unit.TitleUnit;
import com.valravo.core.util.Util;

import java.util.List;

import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DisplayTest {
    @BeforeEach
    void clear() {
        // steve is shared by every test, so earlier output is cleared first.
        steve.getReceived().clear();
    }

    private static MessageUnit message(String name, int weight, boolean disposable, boolean volatility) {
        // The name doubles as the text, and each message lasts 10 ticks.
        return new MessageUnit(name, weight, name, 10, disposable, volatility);
    }

    @Test
    void eachTypeShownAndEnded() {
        Display.sendDisplayUnit(steve, new TitleUnit(0, "&eHi {who}", "sub", 5, 10, 5), Util.toRemap("who", "Steve"));
        assertEquals(List.of("title: Hi Steve | sub (5,10,5)"), received());
        // 5 + 10 + 5 = 20 ticks: nothing new after 19, and on the 20th a blank title with times
        // 0,1,0 ends it.
        server.tick(19);
        assertEquals(1, received().size());
        server.tick();
        assertEquals("title:  |  (0,1,0)", received().get(1));
        assertNull(Display.getCurrentDisplayUnit(DisplayUnitType.TITLE, steve));

        steve.getReceived().clear();
        Display.sendDisplayUnit(steve, new ActionBarUnit(0, "bar", 45));
        server.tick(50);
        // The bar is resent while it lasts, three times in its 45 ticks, then cleared with an
        // empty one.
        assertEquals(List.of("actionbar: bar", "actionbar: bar", "actionbar: bar", "actionbar: "), received());

        steve.getReceived().clear();
        Display.sendDisplayUnit(steve, new MessageUnit(0, "hello {who}", 10), Util.toRemap("who", "Alex"));
        Display.sendDisplayUnit(steve, new SoundUnit(0, Sound.UI_BUTTON_CLICK, SoundCategory.MASTER, 30, 0.5f, 1f));
        assertEquals(List.of("chat: hello Alex", "sound: UI_BUTTON_CLICK MASTER 0.5 1.0"), received());
        Display.removeCurrentDisplayUnit(DisplayUnitType.SOUND, steve);
        assertEquals("stopsound: UI_BUTTON_CLICK MASTER", received().get(2));
        server.tick(10);
        assertNull(Display.getCurrentDisplayUnit(DisplayUnitType.MESSAGE, steve));
    }

    @Test
    void queueRules() {
        // a waits for nothing, b waits behind a (same weight), c interrupts a (lower weight) and a's rest resumes before b
        Display.sendDisplayUnit(steve, message("a", 5, false, false));
        Display.sendDisplayUnit(steve, message("b", 5, false, false));
        server.tick(3);
        // Weight 3 is below a's 5, so c replaces a at tick 3 with 7 of a's 10 ticks left.
        Display.sendDisplayUnit(steve, message("c", 3, false, false));
        server.tick(9);
        assertEquals(List.of("chat: a", "chat: c"), received());
        // c began at tick 3 and lasts 10, so a returns on tick 13.
        server.tick();
        assertEquals("chat: a", received().get(2));
        server.tick(6);
        assertEquals(3, received().size());
        // a's remaining 7 ticks end on tick 20, when b is shown.
        server.tick();
        assertEquals(List.of("chat: a", "chat: c", "chat: a", "chat: b"), received());
        server.tick(10);

        // disposable: equal weight takes over; heavier is queued, or dropped when volatile; a volatile current is not resumed
        steve.getReceived().clear();
        Display.sendDisplayUnit(steve, message("x", 5, false, false));
        Display.sendDisplayUnit(steve, message("d1", 5, true, true));
        Display.sendDisplayUnit(steve, message("d2", 9, true, true));
        Display.sendDisplayUnit(steve, message("d3", 9, true, false));
        Display.sendDisplayUnit(steve, message("d4", 1, true, false));
        server.tick(40);
        // d1 takes over from x; the heavier volatile d2 is dropped and the heavier d3 queued; the
        // lighter d4 interrupts d1, which is lost; then x's rest and d3 follow.
        assertEquals(List.of("chat: x", "chat: d1", "chat: d4", "chat: x", "chat: d3"), received());
    }

    @Test
    void cancelRemoveAndCurrent() {
        Display.sendDisplayUnit(steve, message("one", 5, false, false));
        Display.sendDisplayUnit(steve, message("two", 5, false, false));
        Display.sendDisplayUnit(steve, message("two", 5, false, false));
        Display.sendDisplayUnit(steve, message("three", 5, false, false));
        // Matching ignores case, removes both queued copies of two and leaves the current one.
        Display.cancelDisplayUnit(DisplayUnitType.MESSAGE, steve, "TWO");
        assertEquals("one", Display.getCurrentDisplayUnit(DisplayUnitType.MESSAGE, steve).getLocalName());

        // Cancelling the current unit goes straight to the next queued one.
        Display.cancelDisplayUnit(DisplayUnitType.MESSAGE, steve, "one");
        DisplayUnit three = Display.getCurrentDisplayUnit(DisplayUnitType.MESSAGE, steve);
        assertEquals("three", three.getLocalName());

        server.tick(4);
        // After 4 of its 10 ticks, cancelling three leaves its 6-tick rest as the current unit,
        // which is sent again.
        Display.cancelCurrentDisplayUnit(DisplayUnitType.MESSAGE, steve);
        DisplayUnit rest = Display.getCurrentDisplayUnit(DisplayUnitType.MESSAGE, steve);
        assertEquals("three", rest.getLocalName());
        assertEquals(6, rest.getDisplayTick());

        // Removing leaves nothing to resume, and no message follows in the next 20 ticks.
        Display.removeCurrentDisplayUnit(DisplayUnitType.MESSAGE, steve);
        assertNull(Display.getCurrentDisplayUnit(DisplayUnitType.MESSAGE, steve));
        assertEquals(List.of("chat: one", "chat: three", "chat: three"), received());
        server.tick(20);
        assertEquals(3, received().size());
    }
}
