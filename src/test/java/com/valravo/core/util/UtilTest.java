package com.valravo.core.util;

import static com.valravo.core.StandIn.server;
import static com.valravo.core.StandIn.steve;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

class UtilTest {
    @Test
    void coloursAndPlaceholders() {
        // Each known & code becomes §, but &z stays as it is because z is not a colour code.
        assertEquals("§k§l§m§n§o§r§ax&z", Util.remapColor("&k&l&m&n&o&r&ax&z"));
        assertEquals("plain", Util.remapColor("plain"));
        assertNull(Util.remapColor((String) null));
        assertEquals("Hi Steve §a!", Util.remapString("Hi {name} &a!", "name", "Steve"));
        // toRemap pairs its arguments as key and value, and the unpaired trailing "c" is dropped.
        assertEquals("1 and 2 §b", Util.remapStrings("{a} and {b} &b", Util.toRemap("a", "1", "b", "2", "c")));
        assertEquals(List.of("x=1", "§c"), Util.remapStrings(List.of("x={a}", "&c"), Util.toRemap("a", "1")));
        assertEquals(Map.of("a", "1"), Util.toRemap("a", "1", "b"));
    }

    @Test
    void listsKeysAndNumbers() {
        // Every line, the last included, ends with a newline. stringToList drops the empty piece
        // after the final newline.
        assertEquals("a\nb\n", Util.listToString(List.of("a", "b")));
        assertEquals(List.of("a", "b"), Util.stringToList("a\nb\n"));
        // Leading and trailing blank lines are removed and inner runs of blanks collapse to one.
        assertEquals(List.of("a", "", "b"), Util.trimLine(Arrays.asList("", "a", "", "", "b", "")));
        assertArrayEquals(new String[] {"r.a", "r.b"}, Util.combineKeys("r", "a", "b"));
        // A null root leaves the keys without a prefix.
        assertArrayEquals(new String[] {"a"}, Util.combineKeys(null, "a"));
        Map<String, String> map = new HashMap<>();
        map.put("k", "v");
        map.put("n", null);
        assertEquals("k", Util.getKey(map, "v"));
        // Reverse lookup also matches a null value, and gives null when no key holds the value.
        assertEquals("n", Util.getKey(map, null));
        assertNull(Util.getKey(map, "w"));

        String[] romans = {"I", "IV", "IX", "XIV", "XL", "XC", "CD", "CMXLIV", "CMXCIX", "", ""};
        int[] numbers = {1, 4, 9, 14, 40, 90, 400, 944, 999, 0, 1000};
        // 0 and 1000 both give an empty string, so only 1 to 999 is converted.
        for (int i = 0; i < numbers.length; i++) assertEquals(romans[i], Util.toRomanNumber(numbers[i]));

        assertEquals("1,234,567", Util.addComa("1234567"));
        // The decimal part is rounded: 1234.6 becomes 1,235.
        assertEquals("1,235", Util.addComa("1234.6"));
        assertEquals("123", Util.addComa("123"));
        // Text that is not a number comes back unchanged.
        assertEquals("12ab", Util.addComa("12ab"));
        // checkRate is random, so the loop runs 200 times to show 100 always passes and 0 never
        // does.
        for (int i = 0; i < 200; i++) assertTrue(Util.checkRate(100) && !Util.checkRate(0));
        // At 20 ticks per second, 30 ticks is 1.5 seconds. 1.01 seconds is 20.2 ticks, which
        // rounds up to 21.
        assertEquals(1.5f, Util.tickToTime(30));
        assertEquals(21, Util.timeToTick(1.01));
    }

    @Test
    void entitiesNearAndPlaces() {
        // self stands at the center, near at +2 x, stand at +4 z, far at +6 x and high at +7 y, so
        // radius 5 reaches only near and stand.
        Location center = new Location(server.getWorld(), 300, 64, 300);
        Entity self = server.getWorld().spawnEntity(center, EntityType.ARMOR_STAND);
        Entity near = server.getWorld().spawnEntity(center.clone().add(2, 0, 0), EntityType.ZOMBIE);
        Entity stand = server.getWorld().spawnEntity(center.clone().add(0, 0, 4), EntityType.ARMOR_STAND);
        Entity far = server.getWorld().spawnEntity(center.clone().add(6, 0, 0), EntityType.ZOMBIE);
        Entity high = server.getWorld().spawnEntity(center.clone().add(0, 7, 0), EntityType.ZOMBIE);

        List<Entity> found = Util.getNearByEntity(center, 5, 5, 5);
        // With the default flag, self, which stands at the center, is left out.
        assertEquals(2, found.size());
        assertTrue(found.containsAll(List.of(near, stand)));
        assertEquals(List.of(stand), Util.getNearByEntity(center, 5, 5, 5, ArmorStand.class, true));
        // The radii are x, y, z: an x radius of 1 drops near at x+2, while a z radius of 6 keeps
        // stand.
        assertEquals(List.of(stand), Util.getNearByEntity(center, 1, 5, 6));
        assertTrue(Util.getNearByEntity(center, 5, 5, 5, ArmorStand.class, false).contains(self));
        // near is 2 away and stand is 4 away, so near is the nearest.
        assertSame(near, Util.getNearestEntity(center, 5, 5, 5, Entity.class, true));
        assertNull(Util.getNearestEntity(center.clone().add(0, -20, 0), 5, 5, 5, Entity.class, true));
        List.of(self, near, stand, far, high).forEach(Entity::remove);

        Location inside = new Location(server.getWorld(), 1.5, 2.5, 3.5);
        assertTrue(Util.isIn(inside, new Location(server.getWorld(), 2, 3, 4), new Location(server.getWorld(), 1, 2, 3)));
        // A minimum x of 1.6 is above 1.5, so the point lies outside. The corners may be given in
        // either order.
        assertFalse(Util.isIn(inside, new Location(server.getWorld(), 2, 3, 4), new Location(server.getWorld(), 1.6, 2, 3)));
        // The one-location form compares blocks: (1.9, 2.1, 3) and (1.5, 2.5, 3.5) both floor to
        // (1, 2, 3), while an x of 2 floors to 2.
        assertTrue(Util.isIn(inside, new Location(server.getWorld(), 1.9, 2.1, 3)));
        assertFalse(Util.isIn(inside, new Location(server.getWorld(), 2, 2, 3)));
    }

    @Test
    void loggingAndMessages() {
        List<String> console = server.getConsole().getReceived();
        console.clear();
        Util.logging("hello");
        assertEquals("§b[Log] §fhello", console.get(0));
        // The second console line carries the caller's class, method and source line.
        assertTrue(console.get(1).contains(UtilTest.class.getName() + ".loggingAndMessages(UtilTest.java:"));
        Util.logging("a", 1, "b");
        // Several arguments are joined with " // ".
        assertEquals("§b[Log] §fa // 1 // b", console.get(2));

        steve.getReceived().clear();
        Util.sendMessageArray(steve, new ArrayList<>(List.of("one", "two")));
        Util.sendMessageArray(steve, null);
        assertEquals(List.of("chat: one", "chat: two"), steve.getReceived());
    }
}
