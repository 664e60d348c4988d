/*
 * Holds an action-bar message and the number of ticks it stays, and copies those two values to and
 * from a YamlStore under a root key. The DisplayUnit base keeps the name, weight and the
 * disposable and volatility flags, and calls loadInnerValue and saveInnerValue for the fields
 * here. The newUnit variants first build a full copy through the six-argument constructor, then
 * change only the copy's stay time or message.
 */
package com.valravo.core.display.unit;

import com.valravo.core.data.TimeUnit;
import com.valravo.core.display.DisplayUnit;
import com.valravo.core.display.DisplayUnitType;
import com.valravo.core.store.YamlStore;
import com.valravo.core.util.Util;

import java.util.Map;

import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.ThreadSafe;

@Immutable
@ThreadSafe
public final class ActionBarUnit extends DisplayUnit {

    private String message;

    /**
     * Also returned by getDisplayTick, so this is the length in ticks that the unit reports.
     */
    private int stayTick;

    public ActionBarUnit() {
        // Uses the same empty message and 60 that loadInnerValue falls back to when a key is
        // missing.
        this(0, "", 60);
    }

    public ActionBarUnit(int weight, String message, int stayTick) {
        this("", weight, message, stayTick, false, false);
    }

    public ActionBarUnit(String localName, int weight, String message, int stayTick, boolean disposable, boolean volatility) {
        super(localName, weight, disposable, volatility);
        this.message = message;
        this.stayTick = stayTick;
    }

    @Override
    protected void loadInnerValue(YamlStore yml, String rootKey) {
        this.message = yml.getOrDefault(String.class, "",
                Util.combineKeys(rootKey, "메세지", "메시지"));
        // The TimeUnit read back is narrowed to int. The key list has to match the one in
        // saveInnerValue, or a saved unit would not be read back from the same place.
        this.stayTick = (int) yml.getOrDefault(new TimeUnit(60L), Util.combineKeys(rootKey, "지속시간", "시간" ,"유지시간")).getTick();
    }

    @Override
    protected void saveInnerValue(YamlStore yml, String rootKey) {
        yml.upsert(this.message, Util.combineKeys(rootKey, "메세지", "메시지"));
        yml.upsert(new TimeUnit(this.stayTick), Util.combineKeys(rootKey, "지속시간", "시간" ,"유지시간"));
    }

    @Override
    public DisplayUnit newUnit() {
        return new ActionBarUnit(getLocalName(), getWeight(), getMessage(), getStayTick(), isDisposable(), isVolatility());
    }

    @Override
    public DisplayUnit newUnit(int newDisplayTime) {
        ActionBarUnit copy = (ActionBarUnit) newUnit();
        // The field is set on the fresh copy, so the original keeps its own stay time.
        copy.stayTick = newDisplayTime;
        return copy;
    }

    @Override
    public DisplayUnit newUnit(Map<String, String> remap) {
        ActionBarUnit copy = (ActionBarUnit) newUnit();
        // Remaps this unit's message into the copy; the name, weight, flags and stay time carry
        // over unchanged.
        copy.message = Util.remapStrings(getMessage(), remap);
        return copy;
    }

    @Override
    public DisplayUnitType getType() {
        return DisplayUnitType.ACTIONBAR;
    }

    @Override
    public int getDisplayTick() {
        return this.stayTick;
    }

    public String getMessage() {
        return this.message;
    }

    public int getStayTick() {
        return this.stayTick;
    }
}
