// Stand-in of the Paper (Bukkit) API for the stand-in server in stubs/; not Minecraft.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
    private final Scoreboard scoreboard;
    private final String name;
    private String displayName;
    private DisplaySlot displaySlot;
    final Map<String, Integer> scores = new LinkedHashMap<>();

    Objective(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.displayName = name;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public DisplaySlot getDisplaySlot() {
        return displaySlot;
    }

    /** One objective a slot: the one shown there before leaves it. */
    public void setDisplaySlot(DisplaySlot slot) {
        if (slot != null) scoreboard.objectives.values().stream().filter(o -> o.displaySlot == slot).forEach(o -> o.displaySlot = null);
        displaySlot = slot;
    }

    public Score getScore(String entry) {
        return new Score(this, entry);
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }
}
