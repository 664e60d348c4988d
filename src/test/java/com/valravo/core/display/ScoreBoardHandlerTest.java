/*
 * Builds a sidebar objective through ScoreBoardHandler, fills, edits and clears its lines, then
 * shows it to and hides it from a player, checking the scores behind the lines and which objective
 * holds the sidebar slot.
 */
package com.valravo.core.display;

import static com.valravo.core.StandIn.steve;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.junit.jupiter.api.Test;

class ScoreBoardHandlerTest {
    @Test
    void sidebarLinesShowAndHide() {
        Objective board = ScoreBoardHandler.newBoard();
        ScoreBoardHandler.setDisplayName(board, "Stats");
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < 17; i++) lines.add("line " + i);
        // Seventeen lines are given; the entries behind them are named by color codes, and
        // YELLOW's scores 15 while GREEN's scores 1.
        ScoreBoardHandler.fromList(board, lines);

        assertEquals("line 0", ScoreBoardHandler.getLine(board, 0));
        assertEquals("line 14", ScoreBoardHandler.getLine(board, 14));
        assertEquals(15, board.getScore(ChatColor.YELLOW.toString()).getScore());
        assertEquals(1, board.getScore(ChatColor.GREEN.toString()).getScore());

        ScoreBoardHandler.setLine(board, 3, "gold: 10");
        assertEquals("gold: 10", ScoreBoardHandler.getLine(board, 3));
        ScoreBoardHandler.removeLine(board, 3);
        assertEquals("", ScoreBoardHandler.getLine(board, 3));
        assertFalse(board.getScore(ChatColor.BLACK.toString()).isScoreSet());

        // Before show the player gets a new objective of his own; after show, getOrNew returns the
        // shown board.
        Objective other = ScoreBoardHandler.getOrNew(steve);
        assertNotSame(board, other);
        ScoreBoardHandler.show(steve, board);
        assertSame(board, ScoreBoardHandler.getOrNew(steve));
        assertEquals("Stats", steve.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getDisplayName());

        // Hiding an objective that is not in the sidebar leaves the shown one in place.
        ScoreBoardHandler.hide(steve, other);
        assertSame(board, steve.getScoreboard().getObjective(DisplaySlot.SIDEBAR));
        ScoreBoardHandler.hide(steve, board);
        assertNull(steve.getScoreboard().getObjective(DisplaySlot.SIDEBAR));
    }
}
