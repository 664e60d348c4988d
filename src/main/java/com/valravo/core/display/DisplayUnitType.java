/*
 * Renders each kind of display unit to a player on behalf of the Display queue. Display calls
 * display when a unit starts, cancel when it ends or is pushed aside, and clear only after cancel
 * and only if that player's queue is empty. Every constant ignores a unit of the wrong class.
 * ACTIONBAR and SOUND keep per-player state from display until cancel.
 */
package com.valravo.core.display;

import com.valravo.core.Core;
import com.valravo.core.display.unit.ActionBarUnit;
import com.valravo.core.display.unit.MessageUnit;
import com.valravo.core.display.unit.SoundUnit;
import com.valravo.core.display.unit.TitleUnit;
import com.valravo.core.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.concurrent.ThreadSafe;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * DisplayUnit의 종류별로 실제 화면 표시 방식을 구현하는 enum
 */
@ThreadSafe
public enum DisplayUnitType {
	ACTIONBAR {
		// Holds each player's repeating send task so cancel can stop it; a new display overwrites
		// the player's entry.
		private final Map<Player, BukkitTask> taskMap = new HashMap<Player, BukkitTask>();
		// The message is resent every 20 ticks, starting at once, until cancel stops the task.
		private static final int TASK_REPEAT_TICK = 20;

		@Override
		protected void display(final DisplayUnit unit, final Player player) {
			if (!(unit instanceof ActionBarUnit)) {
				return;
			}

			String message = ((ActionBarUnit)unit).getMessage();
			taskMap.put(player,
					Bukkit.getScheduler().runTaskTimerAsynchronously(Core.getInst(), () ->
							player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(message)), 0, TASK_REPEAT_TICK));
		}

		@Override
		protected void cancel(final Player player) {
			// No entry exists when display returned early for a unit of the wrong class, so
			// nothing is cancelled.
			if (!taskMap.containsKey(player)) {
				return;
			}

			taskMap.get(player).cancel();
			taskMap.remove(player);
		}

		@Override
		protected void clear(final Player player) {
			// An empty text component replaces whatever the action bar shows.
			player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(""));
		}
	},

	TITLE {
		@Override
		protected void display(final DisplayUnit unit, final Player player) {
			if (!(unit instanceof TitleUnit)) {
				return;
			}

			TitleUnit title = (TitleUnit)unit;
			player.sendTitle(title.getTitle(), title.getSubtitle(), title.getFadeIn(), title.getStay(), title.getFadeOut());
		}

		@Override
		protected void cancel(final Player player) {
		}

		@Override
		protected void clear(final Player player) {
			// An empty title with no fades and a one-tick stay overwrites any title still showing.
			player.sendTitle("", "", 0, 1, 0);
		}
	},

	MESSAGE {
		@Override
		protected void display(final DisplayUnit unit, final Player player) {
			if (!(unit instanceof MessageUnit)) {
				return;
			}

			player.sendMessage(((MessageUnit)unit).getMessage());
		}

		@Override
		protected void cancel(Player player) {
		}

		@Override
		protected void clear(Player player) {
		}
	},

	SOUND {
		// Keeps the last sound and category per player so cancel stops exactly that sound.
		private final ConcurrentHashMap<Player, Pair<Sound, SoundCategory>> soundMap
				= new ConcurrentHashMap<Player, Pair<Sound, SoundCategory>>();

		@Override
		protected void display(final DisplayUnit unit, final Player player) {
			if (!(unit instanceof SoundUnit)) {
				return;
			}

			SoundUnit sound = (SoundUnit)unit;
			soundMap.put(player, new Pair<>(sound.getSound(), sound.getCategory()));
			player.playSound(player.getLocation(), sound.getSound(), sound.getCategory(),
					sound.getVolume(), sound.getPitch());
		}

		@Override
		protected void cancel(Player player) {
			if (soundMap.containsKey(player)) {
				// Removing the entry after stopping makes a second cancel do nothing.
				player.stopSound(soundMap.get(player).getLeft(), soundMap.get(player).getRight());
				soundMap.remove(player);
			}
		}

		@Override
		protected void clear(Player player) {
		}
	}
	;

	/**
	 * 플레이어에게 해당 유닛을 실제로 표시한다.
	 *
	 * @param unit    표시할 아이템
	 * @param player  표시 대상 플레이어
	 */
	protected abstract void display(final DisplayUnit unit, final Player player);

	/**
	 * 표시 중인 유닛이 종료되거나 취소될 때 호출된다.
	 * 타이머형 기능 등 표시 후에도 유지되는 동작을 중단해야 하는 경우 재정의한다.
	 */
	protected abstract void cancel(final Player player);

	/**
	 * 대기열이 모두 비었을 때 화면의 해당 표시를 원상 복귀하기 위해 사용
	 */
	protected abstract void clear(final Player player);
}
