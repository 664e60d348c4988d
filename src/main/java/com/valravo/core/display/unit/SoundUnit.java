/*
 * Describes a Bukkit sound to play: which sound, its category, a duration in ticks, and the volume
 * and pitch. loadInnerValue reads each field from a YamlStore and falls back to defaults that
 * match the no-arg constructor. saveInnerValue writes the same fields under the same key lists.
 * newUnit copies every field through the full constructor, and newUnit(int) then replaces only the
 * copy's duration.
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

import org.bukkit.Sound;
import org.bukkit.SoundCategory;

@Immutable
@ThreadSafe
public final class SoundUnit extends DisplayUnit {

    private Sound sound;

    private SoundCategory category;

    /**
     * getDisplayTick reports this duration, so it is the length this unit claims, not the length
     * of the sound itself.
     */
    private int duration;

    private float volume;

    private float pitch;

    public SoundUnit() {
        // Plays BLOCK_STONE_BREAK in BLOCKS for 60 ticks at volume and pitch 1, which are the same
        // values loadInnerValue uses when keys are absent.
        this(0, Sound.BLOCK_STONE_BREAK, SoundCategory.BLOCKS, 60, 1F, 1F);
    }

    public SoundUnit(int weight, Sound sound, SoundCategory category, int duration, float volume, float pitch) {
        this("", weight, sound, category, duration, volume, pitch, false, false);
    }

    public SoundUnit(String localName, int weight, Sound sound, SoundCategory category, int duration, float volume, float pitch, boolean disposable, boolean volatility) {
        super(localName, weight, disposable, volatility);
        this.sound = sound;
        this.category = category;
        this.duration = duration;
        this.volume = volume;
        this.pitch = pitch;
    }

    @Override
    protected void loadInnerValue(YamlStore yml, String rootKey) {
        // The stored text is turned back into constants with valueOf, so it must name an existing
        // Sound and SoundCategory. The fallbacks "BLOCK_STONE_BREAK" and "BLOCKS" match the
        // constructor defaults.
        this.sound = Sound.valueOf(yml.getOrDefault(String.class, "BLOCK_STONE_BREAK",
                Util.combineKeys(rootKey, "사운드", "음악")));
        this.category = SoundCategory.valueOf(yml.getOrDefault(String.class, "BLOCKS",
                Util.combineKeys(rootKey, "카테코리", "타입")));
        // Duration is read as a TimeUnit and narrowed to an int tick count.
        this.duration = (int) yml.getOrDefault(new TimeUnit(60L), Util.combineKeys(rootKey, "지속시간", "플레이시간")).getTick();
        this.volume = yml.getOrDefault(Float.class, 1F, Util.combineKeys(rootKey, "볼륨", "음량", "크기"));
        this.pitch = yml.getOrDefault(Float.class, 1F, Util.combineKeys(rootKey, "피치", "음높이"));
    }

    @Override
    protected void saveInnerValue(YamlStore yml, String rootKey) {
        // Sound and category are written as their toString text, which loadInnerValue later passes
        // to valueOf.
        yml.upsert(this.sound.toString(), Util.combineKeys(rootKey, "사운드", "음악"));
        yml.upsert(this.category.toString(), Util.combineKeys(rootKey, "카테코리", "타입"));
        yml.upsert(new TimeUnit(this.duration), Util.combineKeys(rootKey, "지속시간", "플레이시간"));
        yml.upsert(this.volume, Util.combineKeys(rootKey, "볼륨", "음량", "크기"));
        yml.upsert(this.pitch, Util.combineKeys(rootKey, "피치", "음높이"));
    }

    @Override
    public DisplayUnit newUnit() {
        return new SoundUnit(getLocalName(), getWeight(), getSound(), getCategory(),
                getDuration(), getVolume(), getPitch(), isDisposable(), isVolatility());
    }

    @Override
    public DisplayUnit newUnit(int newDisplayTime) {
        SoundUnit copy = (SoundUnit) newUnit();
        copy.duration = newDisplayTime;
        return copy;
    }

    @Override
    public DisplayUnit newUnit(Map<String, String> remap) {
        // A sound holds no text to remap, so the map is ignored and this returns a plain copy.
        return newUnit();
    }

    @Override
    public DisplayUnitType getType() {
        return DisplayUnitType.SOUND;
    }

    @Override
    public int getDisplayTick() {
        return this.duration;
    }

    public Sound getSound() {
        return sound;
    }

    public SoundCategory getCategory() {
        return category;
    }

    public int getDuration() {
        return duration;
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }
}
