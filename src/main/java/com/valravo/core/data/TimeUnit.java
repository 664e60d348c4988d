/*
 * Holds a duration as a count of ticks, twenty per second, and converts it to and from text:
 * either a plain number of seconds or space-separated tokens made of a whole number and a unit
 * suffix. The nested Unit table supplies each suffix and its size in ticks, and the same
 * largest-first breakdown drives toRawString, save's per-unit keys and getRemap. load and save
 * accept two YAML shapes under a key, a map of per-unit child keys or a single string, and save
 * keeps whichever shape is already stored. add and subtract return new instances and clamp results
 * below zero to zero.
 */
package com.valravo.core.data;

import com.valravo.core.data.unit.DataUnit;
import com.valravo.core.store.YamlStore;
import com.valravo.core.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.ThreadSafe;

import org.apache.commons.lang.math.NumberUtils;

@Immutable
@ThreadSafe
public final class TimeUnit implements DataUnit {
    /**
     * Duration in ticks; it can be negative when set through the long constructor, load or
     * parsing, but add and subtract never produce a negative value.
     */
    private long tick;

    /**
     * Each constant pairs a text suffix with its size in ticks; ERROR has size 0, so a child key
     * read for it in load adds nothing.
     */
    private enum Unit {
        ERROR("-", 0),
        TICK("틱", 1),
        SECOND("초", 20),
        MINUTE("분", 20 * 60),
        HOUR("시간", 20 * 60 * 60),
        DAY("일", 20 * 60 * 60 * 24)
        ;

        private final String unit;
        private final int amount;

        Unit(String unit, int amount) {
            this.unit = unit;
            this.amount = amount;
        }

        public int getAmount() {
            return amount;
        }

        public String getUnit() {
            return unit;
        }

        /**
         * Returns the first constant in declaration order whose suffix ends the token, so ERROR
         * comes back both for a token ending in its own suffix and for one matching no suffix.
         */
        public static Unit getByRawString(String rawStr) {
            for (Unit value : Unit.values()) {
                if (rawStr.endsWith(value.unit))
                    return value;
            }
            return ERROR;
        }
    }

    /**
     * Defaults to 60 ticks, three seconds, the same value load falls back to for a blank string
     * entry.
     */
    public TimeUnit() {
        this.tick = 60L;
    }

    public TimeUnit(long tick) {
        this.tick = tick;
    }

    public TimeUnit(String rawString) {
        this.tick = fromRawString(rawString);
    }

    @Override
    public void load(YamlStore yml, String rootKey) {
        if (yml.hasChildKey(rootKey)) {
            this.tick = 0;
            // Every constant, ERROR included, is looked up as a child key and a missing one counts
            // as 0; for example children of 1 under MINUTE and 30 under SECOND give 1200 + 600 =
            // 1800 ticks.
            for (Unit unit : Unit.values()) {
                this.tick += yml.getOrDefault(
                    Long.class,
                    0L,
                    Util.combineKeys(rootKey, unit.getUnit())
                ) * unit.getAmount();
            }
        }
        else {
            String rawData = yml.getToString(rootKey);

            // A null or blank string entry falls back to 3 seconds, which parses to 60 ticks.
            if (rawData == null || rawData.trim().equalsIgnoreCase(""))
                rawData = "3";

            this.tick = fromRawString(rawData);
        }
    }

    @Override
    public void save(YamlStore yml, String rootKey) {
        // The form the entry was written in is read before the key is cleared.
        boolean childForm = yml.hasChildKey(rootKey);
        yml.removeKey(rootKey);
        // Only non-zero parts are written, largest first, each leaving its remainder to the next;
        // 73210 ticks gives 1 hour (72000), 1 minute (1200) and 10 ticks, with days and seconds
        // skipped.
        if (childForm) {
            long copy = this.tick;

            long amount = copy / Unit.DAY.getAmount();
            if (amount > 0) {
                yml.upsert(amount, Util.combineKeys(rootKey, Unit.DAY.getUnit()));
                copy -= (amount * Unit.DAY.getAmount());
            }

            amount = copy / Unit.HOUR.getAmount();
            if (amount > 0) {
                yml.upsert(amount, Util.combineKeys(rootKey, Unit.HOUR.getUnit()));
                copy -= (amount * Unit.HOUR.getAmount());
            }

            amount = copy / Unit.MINUTE.getAmount();
            if (amount > 0) {
                yml.upsert(amount, Util.combineKeys(rootKey, Unit.MINUTE.getUnit()));
                copy -= (amount * Unit.MINUTE.getAmount());
            }

            amount = copy / Unit.SECOND.getAmount();
            if (amount > 0) {
                yml.upsert(amount, Util.combineKeys(rootKey, Unit.SECOND.getUnit()));
                copy -= (amount * Unit.SECOND.getAmount());
            }

            amount = copy;
            if (amount > 0) {
                yml.upsert(amount, Util.combineKeys(rootKey, Unit.TICK.getUnit()));
            }
        }
        else {
            // Zero is written as "0", which loads as 0 ticks; negative ticks are written as an
            // empty string, which load turns back into the 3-second default.
            yml.set(rootKey, tick == 0 ? "0" : toRawString(tick));
        }
    }

    private long fromRawString(String rawData) {
        long output = 0;

        // A plain number counts seconds and is rounded up to whole ticks: 1.51 gives 30.2, stored
        // as 31.
        if (NumberUtils.isNumber(rawData))
            output = (long) Math.ceil(Double.parseDouble(rawData) * Unit.SECOND.getAmount());
        else {
            // Otherwise the tokens' parts are added up, so a 2-hour token and a 5-tick token give
            // 144000 + 5 = 144005.
            String[] split = rawData.split(" ");
            for (String str : split) {
                Unit unit = TimeUnit.Unit.getByRawString(str);
                // A single unrecognised token, including an empty one from doubled spaces, makes
                // the whole result 0 rather than a partial sum.
                if (unit.equals(TimeUnit.Unit.ERROR))
                    return 0;

                // The number is whatever precedes the suffix; Long.parseLong throws
                // NumberFormatException if that is not a whole number, such as a decimal.
                String num = str.substring(0, str.length() - unit.getUnit().length());
                output = output + (Long.parseLong(num) * unit.getAmount());
            }
        }

        return output;
    }

    /**
     * Uses the same largest-first breakdown as save, joined with spaces; zero or negative ticks
     * yield an empty string because no part is positive.
     */
    private String toRawString(long tick) {
        StringBuilder builder = new StringBuilder();

        long copy = tick;

        long amount = copy / TimeUnit.Unit.DAY.getAmount();
        if (amount > 0) {
            builder.append(amount + TimeUnit.Unit.DAY.getUnit() + " ");
            copy -= (amount * TimeUnit.Unit.DAY.getAmount());
        }

        amount = copy / TimeUnit.Unit.HOUR.getAmount();
        if (amount > 0) {
            builder.append(amount + TimeUnit.Unit.HOUR.getUnit() + " ");
            copy -= (amount * TimeUnit.Unit.HOUR.getAmount());
        }

        amount = copy / TimeUnit.Unit.MINUTE.getAmount();
        if (amount > 0) {
            builder.append(amount + TimeUnit.Unit.MINUTE.getUnit() + " ");
            copy -= (amount * TimeUnit.Unit.MINUTE.getAmount());
        }

        amount = copy / TimeUnit.Unit.SECOND.getAmount();
        if (amount > 0) {
            builder.append(amount + TimeUnit.Unit.SECOND.getUnit() + " ");
            copy -= (amount * TimeUnit.Unit.SECOND.getAmount());
        }

        amount = copy;
        if (amount > 0) {
            builder.append(amount + TimeUnit.Unit.TICK.getUnit() + " ");
        }

        return builder.toString().trim();
    }

    public long getToTick() {
        return this.tick;
    }

    /**
     * The getTo methods give exact fractions while the plain getters use integer division
     * truncating toward zero: 30 ticks is 1.5 seconds, but getSecond returns 1.
     */
    public double getToSecond() {
        return ((double)this.tick) / Unit.SECOND.getAmount();
    }

    public double getToMinute() {
        return (((double)this.tick) / Unit.MINUTE.getAmount());
    }

    public double getToHour() {
        return (((double)this.tick) / Unit.HOUR.getAmount());
    }

    public double getToDay() {
        return (((double)this.tick) / Unit.DAY.getAmount());
    }

    public long getTick() {
        return this.tick;
    }

    public long getSecond() {
        return this.tick / Unit.SECOND.getAmount();
    }

    public long getMinute() {
        return this.tick / Unit.MINUTE.getAmount();
    }

    public long getHour() {
        return this.tick / Unit.HOUR.getAmount();
    }

    public long getDay() {
        return this.tick / Unit.DAY.getAmount();
    }

    public String getTimeString() {
        return toRawString(this.tick);
    }

    public TimeUnit add(TimeUnit unit) {
        return add(unit.getTick());
    }

    /**
     * Returns a new instance and leaves this one unchanged; a sum below zero is clamped, so 20
     * plus -50 gives 0 ticks.
     */
    public TimeUnit add(long tick) {
        if (this.tick + tick < 0)
            return new TimeUnit(0L);

        return new TimeUnit(this.tick + tick);
    }

    public TimeUnit subtract(TimeUnit unit) {
        return subtract(unit.getTick());
    }

    /**
     * Clamps the same way as add: 20 minus 50 gives 0 ticks, not -30.
     */
    public TimeUnit subtract(long tick) {
        if (this.tick - tick < 0)
            return new TimeUnit(0L);

        return new TimeUnit(this.tick - tick);
    }

    /**
     * Fills prefix plus day, hour, minute, second and tick with the count of each non-zero part as
     * a string; 73210 ticks with prefix t_ gives t_hour=1, t_minute=1, t_tick=10, and zero or
     * negative ticks give an empty map.
     */
    public Map<String, String> getRemap(String prefix) {
        Map<String, String> remap = new HashMap<>();

        long copy = this.tick;
        long amount = copy / Unit.DAY.getAmount();
        if (amount > 0) {
            remap.put(prefix + "day", amount + "");
            copy -= (amount * Unit.DAY.getAmount());
        }

        amount = copy / Unit.HOUR.getAmount();
        if (amount > 0) {
            remap.put(prefix + "hour", amount + "");
            copy -= (amount * Unit.HOUR.getAmount());
        }

        amount = copy / Unit.MINUTE.getAmount();
        if (amount > 0) {
            remap.put(prefix + "minute", amount + "");
            copy -= (amount * Unit.MINUTE.getAmount());
        }

        amount = copy / Unit.SECOND.getAmount();
        if (amount > 0) {
            remap.put(prefix + "second", amount + "");
            copy -= (amount * Unit.SECOND.getAmount());
        }

        amount = copy;
        if (amount > 0) {
            remap.put(prefix + "tick", amount + "");
        }

        return remap;
    }

    /**
     * Equality and hash depend only on the tick count, so 20 ticks equals one second whichever
     * text it was parsed from.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TimeUnit timeUnit = (TimeUnit) o;
        return getTick() == timeUnit.getTick();
    }

    @Override
    public int hashCode() {
        return Objects.hash(getTick());
    }
}
