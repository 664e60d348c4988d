/*
 * Holds a chat message and a delay in ticks, and loads and saves both through a YamlStore under a
 * root key. The base DisplayUnit manages name, weight and flags. Each newUnit variant copies every
 * field through the full constructor, then replaces either the delay or the message on the copy
 * alone.
 */
package com.valravo.core.display.unit;

import com.valravo.core.data.TimeUnit;
import com.valravo.core.display.DisplayUnit;
import com.valravo.core.display.DisplayUnitType;
import com.valravo.core.store.YamlStore;
import com.valravo.core.util.Util;

import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

@Nullable
@ThreadSafe
public final class MessageUnit extends DisplayUnit {

    private String message;

    /**
     * getDisplayTick returns this delay, so it is the tick length this unit reports. It defaults
     * to 0, unlike the 60 used by the other units.
     */
    private int delay;

    public MessageUnit() {
        this(0, "", 0);
    }

    public MessageUnit(int weight, String message, int delay) {
        this("", weight, message, delay, false, false);
    }

    public MessageUnit(String localName, int weight, String message, int delay, boolean disposable, boolean volatility) {
        super(localName, weight, disposable, volatility);
        this.message = message;
        this.delay = delay;
    }

    @Override
    protected void loadInnerValue(YamlStore yml, String rootKey) {
        this.message = yml.getOrDefault(String.class, "",
                Util.combineKeys(rootKey, "메세지", "메시지"));
        // The fallback is TimeUnit(0L), matching the no-arg constructor, and the result is cast to
        // int. Keep this key list identical to the one in saveInnerValue so values round-trip.
        this.delay = (int) yml.getOrDefault(new TimeUnit(0L), Util.combineKeys(rootKey, "후딜레이", "딜레이", "지속시간")).getTick();
    }

    @Override
    protected void saveInnerValue(YamlStore yml, String rootKey) {
        yml.upsert(this.message, Util.combineKeys(rootKey, "메세지", "메시지"));
        yml.upsert(new TimeUnit(this.delay), Util.combineKeys(rootKey, "후딜레이", "딜레이", "지속시간"));
    }

    @Override
    public DisplayUnit newUnit() {
        return new MessageUnit(getLocalName(), getWeight(), getMessage(), getDelay(), isDisposable(), isVolatility());
    }

    @Override
    public DisplayUnit newUnit(int newDisplayTime) {
        MessageUnit copy = (MessageUnit) newUnit();
        // Only the copy's delay changes; the source unit is left as it was.
        copy.delay = newDisplayTime;
        return copy;
    }

    @Override
    public DisplayUnit newUnit(Map<String, String> remap) {
        MessageUnit copy = (MessageUnit) newUnit();
        // The copy's message still equals this unit's message at this point, so the remap starts
        // from the original text.
        copy.message = Util.remapStrings(copy.getMessage(), remap);
        return copy;
    }

    @Override
    public DisplayUnitType getType() {
        return DisplayUnitType.MESSAGE;
    }

    @Override
    public int getDisplayTick() {
        return this.delay;
    }

    public String getMessage() {
        return message;
    }

    public int getDelay() {
        return delay;
    }
}
