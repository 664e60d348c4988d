/*
 * Holds an ordered list of display units read from a YAML section and sends them to a player in
 * that order. load picks each unit's type from its child key's prefix, save writes the list back
 * under prefixed, indexed keys, and play replays the list, with or without a string remap map.
 */
package com.valravo.core.data;

import com.valravo.core.data.unit.DataUnit;
import com.valravo.core.display.Display;
import com.valravo.core.display.DisplayUnit;
import com.valravo.core.display.unit.ActionBarUnit;
import com.valravo.core.display.unit.MessageUnit;
import com.valravo.core.display.unit.SoundUnit;
import com.valravo.core.display.unit.TitleUnit;
import com.valravo.core.store.YamlStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.ThreadSafe;

import org.bukkit.entity.Player;

@Immutable
@ThreadSafe
public final class AlertUnit implements DataUnit {
    /**
     * Units in the order they were added; play and save both walk this order.
     */
    private List<DisplayUnit> playList = new ArrayList<>();

    @Override
    public void load(YamlStore yml, String rootKey) {
        // Child keys with none of the four prefixes are skipped; for each match a fresh unit of
        // that type is passed to getOrDefault.
        for (String key : yml.getKeys(rootKey)) {
            if (key.startsWith("타이틀")) {
                playList.add(yml.getOrDefault(new TitleUnit(), rootKey + "." + key));
            } else if (key.startsWith("액션바")) {
                playList.add(yml.getOrDefault(new ActionBarUnit(), rootKey + "." + key));
            } else if (key.startsWith("메세지")) {
                playList.add(yml.getOrDefault(new MessageUnit(), rootKey + "." + key));
            } else if (key.startsWith("사운드")) {
                playList.add(yml.getOrDefault(new SoundUnit(), rootKey + "." + key));
            }
        }
    }

    @Override
    public void save(YamlStore yml, String rootKey) {
        // The old section is cleared first, since the new indexed keys need not match the ones
        // already there.
        yml.removeKey(rootKey);

        // The index counts every unit, so suffixes are list positions: Title, Sound, Message save
        // as 타이틀0, 사운드1, 메세지2, and load reads back only the prefix.
        int i = 0;

        for (DisplayUnit unit : playList) {
            if (unit instanceof TitleUnit) {
                yml.upsert(unit, rootKey + ".타이틀" + i);
            } else if (unit instanceof ActionBarUnit) {
                yml.upsert(unit, rootKey + ".액션바" + i);
            } else if (unit instanceof MessageUnit) {
                yml.upsert(unit, rootKey + ".메세지" + i);
            } else if (unit instanceof SoundUnit) {
                yml.upsert(unit, rootKey + ".사운드" + i);
            }
            i++;
        }
    }

    public List<DisplayUnit> getPlayList() {
        // A read-only view over the live list, not a copy.
        return Collections.unmodifiableList(playList);
    }

    public void play(Player player) {
        for (DisplayUnit unit : playList) {
            Display.sendDisplayUnit(player, unit);
        }
    }
    public void play(Player player, Map<String, String> remap) {
        for (DisplayUnit unit : playList) {
            Display.sendDisplayUnit(player, unit, remap);
        }
    }
}
