/*
 * Holds a title and subtitle with fade-in, stay and fade-out times in ticks, and loads and saves
 * them through a YamlStore under a root key. getDisplayTick reports the sum of the three times.
 * newUnit copies every field. newUnit(int) fits the copy's timings into a tick budget, cutting
 * from the front so the fade-out is kept as long as possible. newUnit(Map) remaps both text lines
 * on the copy.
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
public final class TitleUnit extends DisplayUnit {

    private String title;

    private String subtitle;

    /**
     * The unit's full tick length is fadeIn + stay + fadeOut, as computed in getDisplayTick.
     */
    private int fadeIn;

    private int stay;

    private int fadeOut;

    public TitleUnit() {
        // The defaults give 20 + 60 + 20 = 100 ticks in total, and loadInnerValue falls back to
        // the same values.
        this(0, "", "", 20, 60, 20);
    }

    public TitleUnit(int weight, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        this("", weight, title, subtitle, fadeIn, stay, fadeOut, false, false);
    }

    public TitleUnit(String localName, int weight, String title, String subtitle, int fadeIn, int stay, int fadeOut, boolean disposable, boolean volatility) {
        super(localName, weight, disposable, volatility);
        this.title = title;
        this.subtitle = subtitle;
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
    }

    @Override
    protected void loadInnerValue(YamlStore yml, String rootKey) {
        this.title = yml.getOrDefault(String.class, "",
                Util.combineKeys(rootKey, "타이틀", "타이틀메세지", "메세지"));
        this.subtitle = yml.getOrDefault(String.class, "",
                Util.combineKeys(rootKey, "서브타이틀", "서브타이틀메세지", "서브메세지"));
        this.fadeIn = (int) yml.getOrDefault(new TimeUnit(20L), Util.combineKeys(rootKey, "페이드인", "패이드인")).getTick();
        // Stay is read from a single key, while the two fades each accept two key spellings. Keep
        // these lists in step with saveInnerValue.
        this.stay = (int) yml.getOrDefault(new TimeUnit(60L), Util.combineKeys(rootKey, "지속시간")).getTick();
        this.fadeOut = (int) yml.getOrDefault(new TimeUnit(20L), Util.combineKeys(rootKey, "페이드아웃", "패이드아웃")).getTick();
    }

    @Override
    protected void saveInnerValue(YamlStore yml, String rootKey) {
        yml.upsert(this.title, Util.combineKeys(rootKey, "타이틀", "타이틀메세지", "메세지"));
        yml.upsert(this.subtitle, Util.combineKeys(rootKey, "서브타이틀", "서브타이틀메세지", "서브메세지"));
        yml.upsert(new TimeUnit(this.fadeIn), Util.combineKeys(rootKey, "페이드인", "패이드인"));
        yml.upsert(new TimeUnit(this.stay), Util.combineKeys(rootKey, "지속시간"));
        yml.upsert(new TimeUnit(this.fadeOut), Util.combineKeys(rootKey, "페이드아웃", "패이드아웃"));
    }

    @Override
    public DisplayUnit newUnit() {
        return new TitleUnit(getLocalName(), getWeight(), getTitle(), getSubtitle(),
                getFadeIn(), getStay(), getFadeOut(), isDisposable(), isVolatility());
    }

    @Override
    public DisplayUnit newUnit(int newDisplayTime) {
        TitleUnit copy = (TitleUnit) newUnit();
        // The budget goes to fadeOut first, then stay, then fadeIn, and no part grows beyond its
        // current value. For defaults 20/60/20 with a budget of 50: fadeOut = 20, leaving 30; stay
        // = 30, leaving 0; fadeIn = 0. The total is 50. A budget of 200 leaves 20/60/20 unchanged,
        // so this can only shorten the title, never lengthen it.
        copy.fadeOut = Math.min(newDisplayTime, copy.fadeOut);
        newDisplayTime -= copy.fadeOut;
        copy.stay = Math.min(newDisplayTime, copy.stay);
        newDisplayTime -= copy.stay;
        copy.fadeIn = Math.min(newDisplayTime, copy.fadeIn);
        return copy;
    }

    @Override
    public DisplayUnit newUnit(Map<String, String> remap) {
        TitleUnit copy = (TitleUnit) newUnit();
        copy.title = Util.remapStrings(copy.getTitle(), remap);
        // Title and subtitle are remapped separately with the same map.
        copy.subtitle = Util.remapStrings(copy.getSubtitle(), remap);
        return copy;
    }

    @Override
    public DisplayUnitType getType() {
        return DisplayUnitType.TITLE;
    }

    @Override
    public int getDisplayTick() {
        // Summed on every call rather than stored, so it always matches the current three fields.
        return fadeIn + stay + fadeOut;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getFadeIn() {
        return fadeIn;
    }

    public int getStay() {
        return stay;
    }

    public int getFadeOut() {
        return fadeOut;
    }
}
