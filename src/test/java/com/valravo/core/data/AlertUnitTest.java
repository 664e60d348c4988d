/*
 * Loads an alert from a hand-written YAML section, plays it to Steve, saves it under another key
 * and checks that the copy matches. Each subsection becomes one display unit, and the fifth entry
 * is skipped, which leaves four.
 */
package com.valravo.core.data;

import static com.valravo.core.StandIn.received;
import static com.valravo.core.StandIn.server;
import static com.valravo.core.StandIn.steve;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valravo.core.Core;
import com.valravo.core.display.DisplayUnit;
import com.valravo.core.store.YamlStore;
import com.valravo.core.util.Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class AlertUnitTest {
    @Test
    void loadPlaySave() throws IOException {
        File file = new File(Core.getInst().getDataFolder(), "alerts.yml");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), String.join("\n",
                "welcome:",
                "  타이틀1:",
                "    이름: hello",
                "    타이틀: '&eWelcome {name}'",
                "    서브타이틀: sub",
                "    페이드인: 5틱",
                "    지속시간: 1초",
                "    페이드아웃: 5틱",
                "  메세지2:",
                "    메세지: 'Hi {name}'",
                "    지속시간: 2",
                "  사운드3:",
                "    사운드: UI_BUTTON_CLICK",
                "    카테코리: MASTER",
                "    지속시간: 10틱",
                "    볼륨: 0.5",
                "  액션바4:",
                "    가중치: 2",
                "    일회성: true",
                "    메세지: bar",
                "    지속시간:",
                "      분: 1",
                "      초: 30",
                "  기타5: ignored",
                ""));

        YamlStore yml = new YamlStore(Core.getInst(), "alerts.yml");
        AlertUnit alert = yml.getOrDefault(new AlertUnit(), "welcome");
        List<DisplayUnit> units = alert.getPlayList();
        assertEquals(4, units.size());
        // The title's 5 + 20 + 5 gives 30, as the played title's (5,20,5) shows. The message's
        // bare 2 gives 40, the sound gives 10, and the action bar's section of 1 and 30 gives
        // 1800, as TimeUnit reads it.
        assertEquals(List.of(30, 40, 10, 1800), units.stream().map(DisplayUnit::getDisplayTick).toList());

        steve.getReceived().clear();
        // One tick after play, every unit has sent its output with {name} replaced by Steve. The
        // long tick run lets the 1800-tick action bar end before the alert is saved.
        alert.play(steve, Util.toRemap("name", "Steve"));
        server.tick();
        assertEquals(List.of("title: Welcome Steve | sub (5,20,5)", "chat: Hi Steve", "sound: UI_BUTTON_CLICK MASTER 0.5 1.0",
                "actionbar: bar"), received());
        server.tick(1800);

        // upsert writes the whole alert under the new key and a fresh store rereads it. Only the
        // unit marked true in the file comes back disposable.
        yml.upsert(alert, "copy");
        AlertUnit copy = new YamlStore(Core.getInst(), "alerts.yml").getOrDefault(new AlertUnit(), "copy");
        assertEquals(units.toString(), copy.getPlayList().toString());
        assertEquals(units.stream().map(DisplayUnit::getDisplayTick).toList(),
                copy.getPlayList().stream().map(DisplayUnit::getDisplayTick).toList());
        assertEquals(List.of(false, false, false, true), copy.getPlayList().stream().map(DisplayUnit::isDisposable).toList());
    }
}
