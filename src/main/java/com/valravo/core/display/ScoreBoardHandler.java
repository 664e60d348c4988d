package com.valravo.core.display;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

/**
 * 스코어보드를 만들어주는 helper class
 * 스코어보드를 만들거나 속성을 설정하는 기능을 갖는다.
 */
public final class ScoreBoardHandler {
    private enum ScoreIndexString {
        /**
         * Each entry is a distinct color code, which shows as no text, giving 15 unique, invisible
         * score entries. The visible text comes from the team prefix.
         */
        _0("" + ChatColor.YELLOW, 0), _1("" + ChatColor.RED, 1), _2("" + ChatColor.AQUA, 2), _3("" + ChatColor.BLACK, 3),
        _4("" + ChatColor.BLUE, 4), _5("" + ChatColor.BOLD, 5), _6("" + ChatColor.DARK_AQUA, 6),
        _7("" + ChatColor.DARK_BLUE, 7), _8("" + ChatColor.DARK_GRAY, 8), _9("" + ChatColor.DARK_GREEN, 9),
        _10("" + ChatColor.DARK_PURPLE, 10), _11("" + ChatColor.DARK_RED, 11), _12("" + ChatColor.GOLD, 12),
        _13("" + ChatColor.GRAY, 13), _14("" + ChatColor.GREEN, 14);

        private String string;
        private int index;

        ScoreIndexString(String string, int index) {
            this.string = string;
            this.index = index;
        }

        public static ScoreIndexString getByIndex(final int index) {
            for (ScoreIndexString me : values()) {
                if (me.index == index) {
                    return me;
                }
            }
            // Indexes outside 0..14 fall back to _0.
            return _0;
        }

        public String getString() {
            return this.string;
        }

        public int getIndex() {
            return this.index;
        }
    }

    private static final ScoreboardManager manager = Bukkit.getScoreboardManager();

    private static final String Tag = "sidebar";

    private ScoreBoardHandler() {
    }

    /**
     * 새로운 스코어보드 객체 생성
     *
     * @return 생성된 스코어보드 객체
     */
    public static Objective newBoard() {
        final Scoreboard scoreboard = manager.getNewScoreboard();
        // "dummy" criterion: scores change only when set by code.
        final Objective output = scoreboard.registerNewObjective(Tag, "dummy");
        output.setDisplaySlot(DisplaySlot.SIDEBAR);

        // Teams "0".."14" each hold one entry; setLine, getLine and removeLine find lines by this
        // team name.
        for (int i = 0; i < ScoreIndexString.values().length; i++) {
            Team team = scoreboard.registerNewTeam(i + "");
            team.addEntry(ScoreIndexString.getByIndex(i).getString());
        }

        return output;
    }

    /**
     * 스코어보드 이름을 설정
     *
     * @param objective 조작할 스코어보드
     * @param displayName 적용할 displayName
     */
    public static void setDisplayName(final Objective objective, final String displayName) {
        objective.setDisplayName(displayName);
    }

    /**
     * 새로운 스코어보드를 만들지 기존껄 쓸지 알아서 판단해주는 메소드
     *
     * @param player 기준 플레이어
     *
     * @return 플레이어의 사이드바 스코어보드, 없으면 새로 생성된 스코어보드
     */
    public static Objective getOrNew(final Player player) {
        // A newly created board is not shown to the player until show() is called.
        if ((player.getScoreboard() == null) || (player.getScoreboard().getObjective(DisplaySlot.SIDEBAR) == null)) {
            return newBoard();
        } else {
            return player.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        }
    }

    /**
     * 스코어보드 내용을 리스트로부터 입력
     *
     * @param objective 조작할 스코어보드
     * @param list 스코어보드에 입력할 문자열 list
     */
    public static void fromList(final Objective objective, final List<String> list) {
        // At most 15 lines are written; extra list items are ignored.
        for (int i = 0; i < Math.min(list.size(), ScoreIndexString.values().length); i++) {
            setLine(objective, i, list.get(i));
        }
    }

    /**
     * 스코어보드에 한 줄 입력
     *
     * @param objective 조작할 스코어보드
     * @param index 설정할 색 순번
     * @param prefix 스코어보드에 입력할 문자열
     */
    public static void setLine(final Objective objective, final int index, final String prefix) {
        final Team team = objective.getScoreboard().getTeam(index + "");
        team.setPrefix(prefix);
        // Score is 15 - index, so index 0 gets 15 and shows at the top of the sidebar, and index
        // 14 gets 1 at the bottom.
        objective.getScore(ScoreIndexString.getByIndex(index).getString()).setScore(ScoreIndexString.values().length - index);
    }

    /**
     * 스코어보드에서 한 줄 가져옴
     *
     * @param objective 조작할 스코어보드
     * @param index 가져 올 색 순번
     *
     * @return 입력되어진 접두어로부터 String을 가져옴
     */
    public static String getLine(final Objective objective, final int index) {
        final Team team = objective.getScoreboard().getTeam(index + "");
        return team.getPrefix();
    }

    /**
     * 스코어보드에서 한 줄 삭제
     *
     * @param objective 조작할 스코어보드
     * @param index 설정할 색 순번
     */
    public static void removeLine(final Objective objective, final int index) {
        final Team team = objective.getScoreboard().getTeam(index + "");
        team.setPrefix("");
        // Resetting the score removes the line from the sidebar; the blanked prefix keeps later
        // getLine calls empty.
        objective.getScoreboard().resetScores(ScoreIndexString.getByIndex(index).getString());
    }

    /**
     * 스코어보드 플레이어에게 내보내기
     *
     * @param player 내보낼 플레이어
     * @param objective 내보낼 내용
     */
    public static void show(final Player player, final Objective objective) {
        player.setScoreboard(objective.getScoreboard());
    }

    /**
     * 스코어보드 플레이어로부터 내리기
     *
     * @param player 내릴 플레이어
     * @param objective 내리고자 하는 내용(체크 용)
     */
    public static void hide(final Player player, final Objective objective) {
        // If the player has no sidebar, getOrNew returns a fresh board that never equals the
        // argument, so nothing is cleared.
        if (getOrNew(player).equals(objective)) {
            player.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
        }
    }
}
