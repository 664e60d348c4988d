package com.valravo.core.display;

import com.valravo.core.data.unit.DataUnit;
import com.valravo.core.store.YamlStore;
import com.valravo.core.util.Util;

import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.ThreadSafe;

import org.bukkit.scheduler.BukkitTask;

/**
 * 화면 표시 단위를 나타내는 Class
 */
@Immutable
@ThreadSafe
public abstract class DisplayUnit implements DataUnit {
	/**
	 * 중요도 수치
	 */
	private int weight;

	/**
	 * 각각의 {@link DisplayUnit}의 로컬명
	 */
	private String localName;

	/**
	 * 일회성 여부 참일 경우 대기열을 거치지 않고 weight에 따라 바로 표시를 시도한다.
	 */
	private boolean disposable;

	/**
	 * 휘발성 여부 참일 경우 다른 표시 기능에 밀려났을 때 대기열에 남지 않는다.
	 */
	private boolean volatility;

	/**
	 * Stays -1 until resetStartTick(); passover's remaining-time arithmetic needs a real start
	 * tick.
	 */
	private long startTick;

	/**
	 * Null until Display schedules the end task for this copy.
	 */
	private BukkitTask runningTask;

	/**
	 *
	 * @param localName  해당 DisplayUnit의 이름
	 * @param weight     해당 기능의 가중치
	 * @param disposable 일회성 여부
	 * @param volatility 휘발성 여부
	 */
	public DisplayUnit(String localName, int weight, boolean disposable, boolean volatility) {
		this.localName = localName;
		this.weight = weight;
		this.disposable = disposable;
		this.volatility = volatility;

		this.startTick = -1;
		this.runningTask = null;
	}

	/**
	 * 데이터를 읽는데 사용하는 메소드
	 *
	 * @param yml     데이터 yaml 파일
	 * @param rootKey 읽을 부분의 root key
	 */
	@Override
	public final synchronized void load(YamlStore yml, String rootKey) {
		// Missing keys default to an empty name, weight 0 and not disposable.
		this.localName = yml.getOrDefault(String.class, "", Util.combineKeys(rootKey, "이름", "로컬네임"));
		this.weight = yml.getOrDefault(Integer.class, 0, Util.combineKeys(rootKey, "가중치", "중요도"));
		this.disposable = yml.getOrDefault(Boolean.class, false, Util.combineKeys(rootKey, "일회성", "강제푸시", "강제푸쉬"));
		// Volatility defaults to the disposable value read just above, so disposable must be
		// loaded first.
		this.volatility = yml.getOrDefault(Boolean.class, disposable, Util.combineKeys(rootKey, "휘발성", "취소시삭제"));

		// Subclass fields load after the common ones.
		loadInnerValue(yml, rootKey);
	}

	protected abstract void loadInnerValue(YamlStore yml, String rootKey);

	/**
	 * 데이터를 저장하는데 사용하는 메소드
	 *
	 * @param yml     데이터 yaml 파일
	 * @param rootKey 저장할 부분의 root key
	 */
	@Override
	public final void save(YamlStore yml, String rootKey) {
		// The old section is removed first, so keys no longer written do not survive from a
		// previous save.
		yml.removeKey(rootKey);

		yml.upsert(this.localName, Util.combineKeys(rootKey, "이름", "로컬네임"));
		yml.upsert(this.weight, Util.combineKeys(rootKey, "가중치", "중요도"));
		yml.upsert(this.disposable, Util.combineKeys(rootKey, "일회성", "강제푸시", "강제푸쉬"));
		yml.upsert(this.volatility, Util.combineKeys(rootKey, "휘발성", "취소시삭제"));

		saveInnerValue(yml, rootKey);
	}

	protected abstract void saveInnerValue(YamlStore yml, String rootKey);

	/**
	 * @return localName을 반환
	 */
	public final String getLocalName() {
		return this.localName;
	}

	/**
	 * @return weight를 반환
	 */
	public final int getWeight() {
		// Lower weight means higher precedence: it sorts to the queue front and can interrupt a
		// heavier current unit.
		return this.weight;
	}

	/**
	 * @return 해당 기능의 runningTask binding
	 */
	@Nullable
	public final BukkitTask getRunningTask() {
		return this.runningTask;
	}

	/**
	 * runningTask bind
	 */
	protected final void setRunningTask(final BukkitTask task) {
		this.runningTask = task;
	}

	/**
	 * 시작 tick을 현재 tick으로 설정한다.
	 */
	protected final void resetStartTick() {
		// Passover measures elapsed time from this tick, so it is reset each time a copy starts
		// showing.
		this.startTick = Util.getCurrentTick();
	}

	public final long getStartTick() {
		return startTick;
	}

	/**
	 * @return disposable을 반환
	 */
	public final boolean isDisposable() {
		return this.disposable;
	}

	/**
	 * 해당 instance의 휘발성여부 반환
	 *
	 * @return 휘발성 여부
	 */
	public final boolean isVolatility() {
		return this.volatility;
	}

	/**
	 * 해당 클래스에 대한 새로운 instance를 생성한다.
	 *
	 * @return 새로 생성된 instance
	 */
	public abstract DisplayUnit newUnit();

	/**
	 * 해당 클래스에 대한 새로운 instance를 생성한다. tick이 작동 기준으로 변환된 instance
	 *
	 * @param tick 작동 기준 tick
	 *
	 * @return 새로 생성된 instance
	 */
	public abstract DisplayUnit newUnit(int tick);

	/**
	 * 해당 클래스에 대한 새로운 instance를 생성한다. 플래이스 홀더가 치환된 instance
	 *
	 * @param remap 치환 문자열
	 *
	 * @return 새로 생성된 instance
	 */
	public abstract DisplayUnit newUnit(final Map<String, String> remap);

	/**
	 * @return 해당 Unit의 DisplayUnitType을 반환
	 */
	public abstract DisplayUnitType getType();

	/**
	 * @return 표시가 유지되는 tick
	 */
	public abstract int getDisplayTick();

	@Override
	public String toString() {
		return "DisplayUnit{" + "weight=" + weight + ", localName='" + localName + '\'' + ", startTick=" + startTick
				+ '}';
	}
}
