package com.valravo.core.display;

import com.valravo.core.Core;
import com.valravo.core.util.Util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.concurrent.ThreadSafe;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * DisplayUnit을 화면에 표시하는 정적 클래스
 * 실제 표시 기능은 DisplayUnitType에서 구현되며 이 클래스는 큐에 따라 표시 순서를 관리하는 것만 수행함
 */
@ThreadSafe
public final class Display {
	/**
	 * 표시 항목의 종류별, 플레이어별 대기열
	 */
	private static ConcurrentHashMap<DisplayUnitType, ConcurrentHashMap<Player, DisplayQueue>> displayQueueMap = new ConcurrentHashMap<>();

	/**
	 * displayQueue를 전달하는 메소드, 없으면 새로 생성
	 */
	private static DisplayQueue getQueue(final DisplayUnitType type, Player player) {
		// Per-type map is created under a lock and re-checked, so two callers racing on a new type
		// cannot each put a fresh map and lose queues already added to the other.
		if (!displayQueueMap.containsKey(type)) {
			synchronized (displayQueueMap) {
				if (!displayQueueMap.containsKey(type)) {
					displayQueueMap.put(type, new ConcurrentHashMap<>());
				}
			}
		}

		// Same double check one level down, giving each player a single DisplayQueue per type.
		if (!displayQueueMap.get(type).containsKey(player)) {
			synchronized (displayQueueMap.get(type)) {
				if (!displayQueueMap.get(type).containsKey(player)) {
					displayQueueMap.get(type).put(player, new DisplayQueue());
				}
			}
		}

		return displayQueueMap.get(type).get(player);
	}

	/**
	 * 플레이어에게 DisplayUnit표시 요청을 본내는 메소드
	 *
	 * @param unit  보낼 DisplayUnit
	 * @param remap 플래이스 홀더 치환용 맵
	 */
	public static void sendDisplayUnit(Player player, DisplayUnit unit, Map<String, String> remap) {
		// Placeholders are replaced first; the other overload then takes its own copy with
		// newUnit().
		sendDisplayUnit(player, unit.newUnit(remap));
	}

	/**
	 * 플레이어에게 DisplayUnit 표시 요청을 전송하는 메소드
	 *
	 * @param unit 보낼 DisplayUnit
	 */
	public static void sendDisplayUnit(Player player, DisplayUnit unit) {
		// Works on a copy so start tick and running task are set on this send only, never on the
		// unit passed in.
		DisplayUnit recv = unit.newUnit();
		final DisplayQueue queue = getQueue(recv.getType(), player);

		if (recv.isDisposable()) {
			synchronized (queue) {
				if (queue.isSleeping()) {
					runDisplayUnit(queue, player, recv);
				} else {
					// Lower weight wins. On equal weight the newcomer also takes over, and the
					// current unit's remaining time is queued unless it is volatile.
					if (recv.getWeight() <= queue.getCurrentUnit().getWeight()) {
						// 기존 실행 기능 패스오버, 신규 표시 기능 반영
						passoverDisplayUnit(queue, player);
						runDisplayUnit(queue, player, recv);
					} else {
						if (!unit.isVolatility()) {
							// 대기열에 추가
							queue.add(recv);
						}
					}
				}
			}
		} else {
			// Non-disposable units always queue first. nextDisplayUnit then interrupts the current
			// unit only for a strictly lower weight.
			synchronized (queue) {
				queue.add(recv);
				nextDisplayUnit(queue, player);
			}
		}

	}

	/**
	 * DisplayUnit 취소 요청을 전송하는 메소드 대기열과 현재 표시 중인 유닛 중 이름이 일치하는 것을 취소시킴
	 *
	 * @param type      취소하려는 유닛의 종류
	 * @param localName 취소할 유닛의 이름
	 */
	public static void cancelDisplayUnit(DisplayUnitType type, Player player, String localName) {
		final DisplayQueue queue = getQueue(type, player);

		// Quick exit without locking when nothing is waiting or showing.
		if (queue.isEmpty() && queue.isSleeping()) {
			return;
		}

		synchronized (queue) {
			queue.remove(localName);
			DisplayUnit cur = queue.getCurrentUnit();
			if (cur != null && cur.getLocalName().equalsIgnoreCase(localName)) {
				// Ending without passover drops the cancelled unit completely instead of queueing
				// its remaining time.
				endDisplayUnit(queue, player);
				nextDisplayUnit(queue, player);
			}
		}
	}

	/**
	 * currentDisplayUnit을 강제 제거한 후 queue로 넘어가는 메소드
	 */
	public static void removeCurrentDisplayUnit(final DisplayUnitType type, Player player) {
		final DisplayQueue queue = getQueue(type, player);

		if (queue.isSleeping()) {
			return;
		}

		synchronized (queue) {
			DisplayUnit cur = queue.getCurrentUnit();
			if (cur != null) {
				endDisplayUnit(queue, player);
				nextDisplayUnit(queue, player);
			}
		}
	}

	/**
	 * currentDisplayUnit을 취소한 후 queue로 넘어가는 메소드
	 */
	public static void cancelCurrentDisplayUnit(final DisplayUnitType type, Player player) {
		final DisplayQueue queue = getQueue(type, player);

		if (queue.isSleeping()) {
			return;
		}

		synchronized (queue) {
			DisplayUnit cur = queue.getCurrentUnit();
			if (cur != null) {
				// Unlike removeCurrentDisplayUnit, passover puts the unfinished remainder back
				// unless it is volatile.
				passoverDisplayUnit(queue, player);
				nextDisplayUnit(queue, player);
			}
		}
	}

	/**
	 * currentDisplayUnit을 뽑아오는 메소드
	 */
	public static DisplayUnit getCurrentDisplayUnit(final DisplayUnitType type, Player player) {
		return getQueue(type, player).getCurrentUnit();
	}

	/**
	 * displayQueue를 인자로 받아 다음 displayUnit을 실행시키는 메소드
	 *
	 * @param queue 대상 DisplayQueue
	 */
	private static void nextDisplayUnit(DisplayQueue queue, Player player) {
		// 1. queue에 다음 running할 기능이 있는지 확인한다.
		// 2. 없는 경우 sleeping상태를 지속한다.
		// 3. 있는 경우 sleeping인 경우 바로 시작한다.

		if (queue.isSleeping()) { // displayQueue가 slleping 상태일 때
			if (queue.isEmpty()) {
				return;
			} // queue가 비어 있는 경우 종료한다.

			DisplayUnit next = queue.poll();
			runDisplayUnit(queue, player, next);
		} else { // displayQueue가 sleep 상태가 아닐 때
			if (queue.isEmpty()) {
				return;
			} // queue가 비어 있는 경우 종료한다.
			DisplayUnit cur = queue.getCurrentUnit();
			DisplayUnit next = queue.peek();
			// Strict comparison: an equal weight waits until the current unit finishes.
			if (next.getWeight() < cur.getWeight()) { // 다음 큐의 weight가 작은 경우
				passoverDisplayUnit(queue, player);
				// The remainder passover just queued has the current weight, which is greater than
				// next's, so it sits behind next and the head is still next.
				queue.removeFirst(); // 기존 next를 pop한다.
				runDisplayUnit(queue, player, next);
			} // 다음 큐의 weight가 크거나 같은 경우 그대로 유지한다.
		}
	}

	/**
	 * queue로부터 입력된 DisplayUnit을 바로 실행시키는 메소드
	 */
	private static void runDisplayUnit(DisplayQueue queue, final Player player, final DisplayUnit unit) {
		// 1. currentUnit을 설정함
		// 2. 표시
		// 3. 종료 task 예약
		unit.resetStartTick();
		// Set before display so isSleeping() is false while the unit shows.
		queue.setCurrentUnit(unit);
		unit.getType().display(unit, player);
		unit.setRunningTask(Bukkit.getScheduler().runTaskLaterAsynchronously(Core.getInst(), () -> {
			// Checked once without the lock and again under it. Identity, not name, decides, so
			// the task ends only the unit it was scheduled for, never a later one or a remainder
			// copy.
			if (queue.getCurrentUnit() == null) {
				return;
			} else if (queue.getCurrentUnit() != unit) {
				// queue의 displayUnit이 unit이 아닌 경우
				return;
			} // current가 null이거나 기존 작동해야 하는 unit이 아닌 경우

			synchronized (queue) {
				if (queue.getCurrentUnit() == null) {
					return;
				} else if (queue.getCurrentUnit() != unit) {
					return;
				}
				endDisplayUnit(queue, player);
				nextDisplayUnit(queue, player);
			}
		}, unit.getDisplayTick()));
	}

	/**
	 * 현재 DisplayUnit의 남은 시간을 queue에 되돌린 후 실행을 종료시키는 메소드
	 */
	private static void passoverDisplayUnit(DisplayQueue queue, final Player player) {
		DisplayUnit unit = queue.getCurrentUnit();
		if (unit == null) {
			return;
		}
		// 1. queue.add(restWork)
		// 2. endDisplayUnit()
		if (!unit.isVolatility()) {
			// Remaining ticks, e.g. displayTick 100, started at tick 1000, now 1030: 100 - 30 =
			// 70.
			int restPlayTime = (int) (unit.getDisplayTick() - (Util.getCurrentTick() - unit.getStartTick()));
			DisplayUnit rest = unit.newUnit(restPlayTime);
			// Forward insert puts the remainder ahead of other waiting units of the same weight,
			// so it resumes first among them.
			queue.add(rest, false); // 동일 weight 중 가장 앞에 넣음
		}

		// DisplayUnitType Task 종료 -> Type Dependent
		endDisplayUnit(queue, player);
	}

	/**
	 * 입력된 queue로 부터 currentUnit을 순수하게 종료시키는 메소드 Type 종료 task 등 실제 화면의 조건을 변경시키는 메소드를
	 * 포함함
	 */
	private static void endDisplayUnit(DisplayQueue queue, final Player player) {
		final DisplayUnit cur = queue.getCurrentUnit();
		if (cur == null) {
			return;
		} // 현재 진행중인 unit이 없으면 종료시키기 불가능

		// Cancelling the scheduled end task stops it firing after the unit has been replaced.
		cur.getRunningTask().cancel();
		cur.getType().cancel(player);
		queue.setCurrentUnit(null);
		// Screen is reset only when nothing waits; otherwise the next unit overwrites it.
		if (queue.isEmpty()) {
			clearDisplay(cur.getType(), player);
		}
	}

	/**
	 * 대기열이 모두 비었을 때 그 종류의 화면 표시를 초기화하는 메소드
	 */
	private static void clearDisplay(final DisplayUnitType type, final Player player) {
		type.clear(player);
	}
}
