package com.valravo.core.display;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.annotation.concurrent.ThreadSafe;

/**
 * DisplayUnit을 weight별로 모아서 정렬하여 저장하는 queue 알고리즘 상에서는 weight가 낮을수록 front로 옴
 */
@ThreadSafe
public final class DisplayQueue {
	/**
	 * 대기 중인 {@link DisplayUnit} 저장소
	 */
	private final List<DisplayUnit> unitList;
	/**
	 * 현재 display 중인 {@link DisplayUnit}
	 */
	private volatile DisplayUnit currentUnit;
	/**
	 * ReadWrite락
	 */
	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	protected DisplayQueue() {
		this.unitList = new LinkedList<DisplayUnit>();
		this.currentUnit = null;
	}

	/**
	 * 인자로 받은 DisplayUnit을 queue에 추가함. 동일 weight 상황에서는 뒤로 넣어진다.
	 */
	protected void add(DisplayUnit unit) {
		add(unit, true);
	}

	/**
	 * 인자로 받은 DisplayUnit을 queue에 추가함. backward가 true인 경우 동일 weight 상황에서는 뒤로, false인 경우 앞으로 넣어진다.
	 */
	protected void add(DisplayUnit unit, boolean backward) {
		// Keeps the list sorted by ascending weight, so the lowest weight is at the front.
		lock.writeLock().lock();
		try {
			if (unitList.isEmpty()) {
				unitList.add(unit);
				return;
			}

			for (int i = 0; i < unitList.size(); i++) {
				// Example with weights [1,3,3,5] and a new 3: backward (strict <) inserts at index
				// 3, after equal weights, which keeps first-in-first-out order; forward (<=)
				// inserts at index 1, before them.
				if (backward ? compareBackward(unit.getWeight(), unitList.get(i).getWeight())
						: compareForward(unit.getWeight(), unitList.get(i).getWeight())) {
					unitList.add(i, unit);
					return;
				}
			}
			// Heavier than everything present, so it goes to the end.
			unitList.add(unit);
		} finally {
			lock.writeLock().unlock();
		}
	}

	private boolean compareBackward(int target, int base) {
		return (target < base);
	}

	private boolean compareForward(int target, int base) {
		return (target <= base);
	}

	/**
	 * 입력한 값에 해당하는 index의 {@link DisplayUnit}을 반환하는 메소드 범위를 벗어나면 가장 앞 또는 가장 뒤의 값을 반환한다.
	 *
	 * @return 해당 위치의 객체, 비어있으면 null
	 */
	protected DisplayUnit get(final int index) {
		lock.readLock().lock();
		try {
			if (unitList.isEmpty()) {
				return null;
			}

			// Out-of-range indexes clamp: get(-1) gives the first unit, get(99) on three units
			// gives the last.
			if (index < 0) {
				return unitList.get(0);
			} else if (index >= unitList.size()) {
				return unitList.get(unitList.size() - 1);
			} else {
				return unitList.get(index);
			}
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * 현재 실행중인 {@link DisplayUnit} 전달
	 */
	protected DisplayUnit getCurrentUnit() {
		return this.currentUnit;
	}

	/**
	 * 현재 실행되는 {@link DisplayUnit}이 없으면 sleep 반환
	 */
	protected boolean isSleeping() {
		return (getCurrentUnit() == null);
	}

	/**
	 * currentUnit 설정
	 */
	protected void setCurrentUnit(DisplayUnit currentUnit) {
		this.currentUnit = currentUnit;
	}

	/**
	 * 해당 큐가 비어있는지 반환
	 */
	protected boolean isEmpty() {
		lock.readLock().lock();
		try {
			return unitList.isEmpty();
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * 가장 앞에 있는 {@link DisplayUnit}을 반환하고 Queue에서 삭제하는 메소드 null return이 가능하므로 주의
	 *
	 * @return 가장 앞에 있는 객체, 비어있으면 null
	 */
	protected DisplayUnit poll() {
		lock.writeLock().lock();
		try {
			// The write-lock holder may also take the read lock of a ReentrantReadWriteLock, so
			// these nested calls do not deadlock.
			if (isEmpty()) {
				return null;
			} else {
				DisplayUnit output = peek();
				removeFirst();
				return output;
			}
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 * 가장 앞에 있는 {@link DisplayUnit}을 삭제하는 메소드
	 */
	protected void removeFirst() {
		lock.writeLock().lock();
		try {
			// Same nested read lock under the write lock as in poll().
			if (isEmpty()) {
				return;
			} else {
				unitList.remove(0);
			}
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 * 가장 앞에 있는 {@link DisplayUnit}을 반환하는 메소드 null return이 가능하므로 주의
	 *
	 * @return 가장 앞에 있는 객체, 비어있으면 null
	 */
	protected DisplayUnit peek() {
		lock.readLock().lock();
		try {
			if (isEmpty()) {
				return null;
			} else {
				return unitList.get(0);
			}
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * localName이 일치하는(대소문자 무시) {@link DisplayUnit}을 모두 삭제하는 메소드
	 */
	protected void remove(String localName) {
		lock.writeLock().lock();
		try {
			// Iterator removal lets all matches go in one pass without a
			// ConcurrentModificationException.
			Iterator<DisplayUnit> iterator = unitList.iterator();
			while (iterator.hasNext()) {
				DisplayUnit unit = iterator.next();
				if (unit.getLocalName().equalsIgnoreCase(localName)) {
					iterator.remove();
				}
			}
		} finally {
			lock.writeLock().unlock();
		}
	}

	@Override
	public String toString() {
		return "DisplayQueue{" + "currentUnit=" + currentUnit + ", unitList=" + unitList + '}';
	}
}
