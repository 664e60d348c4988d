package com.valravo.core.armorstand;

import com.valravo.core.Core;
import com.valravo.core.store.MetaDataStore;
import com.valravo.core.task.CancelableTask;

import java.util.Random;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.util.Vector;

public final class ArmorStandWrapper {
    private final UUID uuid;
    private ArmorStand instance;
    private CancelableTask task;

    /**
     * 만들고 싶은 위치만 전달해주시면 알아서 ArmorStand를 생성하고 도우미 클래스와 함께 반환합니다.
     * @param location ArmorStand를 소환할 위치
     * @return ArmorStand 래퍼 도우미 클래스를 반환합니다.
     */
    public static ArmorStandWrapper getInstance(Location location) {
        return new ArmorStandWrapper(location);
    }

    /**
     * 미리 존재하는 ArmorStand를 전달하면 전달한 ArmorStand를 래퍼 클래스 도우미와 함께 반환합니다.
     * @param instance 래퍼 도우미 클래스와 연결할 ArmorStand
     * @return 이미 연결된 래퍼가 있으면 그 래퍼를, 없으면 새로 만든 래퍼를 반환합니다.
     */
    public static ArmorStandWrapper getInstance(ArmorStand instance) {
        // Reusing the registered wrapper keeps its running task reachable, so stop() and
        // getCurrentTask() see it; a second wrapper would not. It takes the given object, which is
        // new when the stand's chunk was loaded again.
        if(ArmorStandListener.wrapperMap.containsKey(instance.getUniqueId())){
            ArmorStandWrapper wrapper = ArmorStandListener.wrapperMap.get(instance.getUniqueId());
            wrapper.instance = instance;
            return wrapper;
        }else{
            return new ArmorStandWrapper(instance);
        }
    }

    /**
     * 입력한 위치에 새롭게 ArmorStand를 생성하고
     * 그 ArmorStand를 조작하는 데 사용할 수 있는 변수가 담겨있는 이 클래스를 생성합니다.
     * @param location 생성할 ArmorStand의 위치
     */
    private ArmorStandWrapper(Location location) {
        // spawnEntity with ARMOR_STAND yields an ArmorStand, so the cast holds; the world comes
        // from the location and must be set.
        this((ArmorStand) location.getWorld().spawnEntity(location, EntityType.ARMOR_STAND));
    }

    /**
     * 주어진 ArmorStand를 조작하는 데 사용할 수 있는 변수가 담겨있는 이 클래스를 생성합니다.
     * @param instance 현재 인스턴스와 연결할 ArmorStand
     */
    private ArmorStandWrapper(ArmorStand instance) {
        this.instance = instance;
        this.uuid = instance.getUniqueId();
        // Registers on creation, so every wrapper for a live stand can be found again by its UUID.
        ArmorStandListener.wrapperMap.put(this.uuid, this);
    }

    /**
     * ArmorStand가 유효한지 여부를 체크하는 메소드
     * @return ArmorStand가 유효하지 않으면 true를 반환합니다.
     */
    private boolean checkInvalid() {
        // Besides reporting, this drops the stale map entry, so a dead stand's wrapper is not
        // handed out again. Every mutator calls it first and returns early.
        if(instance == null || instance.isDead() || !instance.isValid()) {
            ArmorStandListener.wrapperMap.remove(uuid);
            return true;
        }
        return false;
    }

    /**
     * @return ArmorStand 객체
     */
    public ArmorStand get() {
        return instance;
    }

    /**
     * ArmorStand가 입력한 위치를 바라보게하는 메소드
     * @param location ArmorStand가 바라볼 위치
     */
    public void lookAt(Location location) {
        if(checkInvalid()) return;

        // Direction from the stand to the target; teleporting to the stand's own location with
        // this direction changes only yaw and pitch.
        Vector v = location.clone().subtract(instance.getLocation()).toVector();
        Location loc = instance.getLocation().setDirection(v);
        instance.teleport(loc);
    }

    /**
     * ArmorStand를 블록 중심으로 이동시키는 메소드
     */
    public void toBlockPosition() {
        // A relative shift, not a snap: a stand at (3, 64, 7) ends at (3.5, 64.5, 7.5), the block
        // centre only if it started on the corner.
        move(new Vector(0.5f, 0.5f, 0.5f));
    }

    /**
     * ArmorStand를 머리 위치가 블록 중심에 오도록 위치를 맞추는 메소드
     */
    public void toHeadPosition() {
        if(checkInvalid()) return;

        // Lowers the stand by its eye height so the head, not the feet, sits at the current point.
        move(new Vector(0, -1 * instance.getEyeHeight(false), 0));
        // Small and marker adjustments add up when both are set.
        if(instance.isSmall()) {
            move(new Vector(0, -0.4f, 0));
        }
        if(instance.isMarker()) {
            move(new Vector(0, -0.493f, 0));
        }
    }

    /**
     * 받침대와 중력을 끄고 작게 만든 뒤 상호작용을 막습니다.
     */
    public void asPoint() {
        if(checkInvalid()) return;

        this.instance.setBasePlate(false);
        this.instance.setGravity(false);
        this.instance.setSmall(true);
        this.disableInteraction();
    }

    /**
     * 보이지 않고 무적인 마커 형태로 설정하는 메소드입니다.
     */
    public void asMark() {
        if(checkInvalid()) return;

        this.instance.setInvulnerable(true);
        this.instance.setVisible(false);
        this.instance.setBasePlate(false);
        this.instance.setGravity(false);
        this.instance.setSmall(true);
        this.instance.setMarker(true);
        this.disableInteraction();
    }

    /**
     * 플레이어와 상호작용 여부를 비활성화하는 메소드
     */
    public void disableInteraction() {
        if(checkInvalid()) return;

        MetaDataStore.set(instance, Core.Keys.DisableInteraction.toString(), true);
    }

    /**
     * 플레이어와 상호작용 여부를 다시 활성화하는 메소드
     */
    public void restoreInteraction() {
        if(checkInvalid()) return;

        MetaDataStore.remove(instance, Core.Keys.DisableInteraction.toString());
    }

    /**
     * @return 현재 ArmorStandWrapper가 실행중인 태스크이고 실행중이 아니면 null을 반환합니다.
     */
    public CancelableTask getCurrentTask() {
        return this.task;
    }

    /**
     * 태스크가 존재하면 취소를 수행합니다.
     */
    public void stop() {
        if(this.task != null) {
            this.task.cancel();
            this.task = null;
        }
    }

    /**
     * ArmorStand를 움직이는 메소드
     * @param v 움직이려는 크기와 방향 (ex. new Vector(1, 0, 0) --> 0,0,0에서 1,0,0으로 이동)
     */
    public void move(Vector v) {
        if(checkInvalid()) return;

        instance.teleport(instance.getLocation().add(v.clone()));
    }

    /**
     * ArmorStand를 주어진 위치로 순식간에 옮기는 메소드
     * @param loc 옮길 위치
     */
    public void moveTo(Location loc) {
        if(checkInvalid()) return;

        instance.teleport(loc);
    }

    /**
     * ArmorStand를 일정 시간 동안 주어진 벡터 방향으로 움직입니다.
     * @param v 움직이려는 크기와 방향
     * @param tick 마인크래프트 틱 단위 (1틱 = 0.05초)
     * @return 내부 스케줄러 역할을 담당하는 클래스
     */
    public CancelableTask moveWhile(Vector v, int tick) {
        if(checkInvalid()) return null;
        // Cancels any running movement so two tasks never teleport the same stand at once.
        stop();

        this.task = new CancelableTask(Core.getInst(), 1, 1) {
            int count = 0;
            // Per-tick step: v = (2, 0, 0) over 4 ticks moves 0.5 each tick.
            Vector step = v.clone().multiply(1f / tick);
            // Fixed when the task is built, so the target is the start position plus v even if the
            // stand is moved meanwhile.
            final Location end = instance.getLocation().add(v.clone());

            @Override
            public void run() {
                // The final teleport lands exactly on end, dropping float drift from the repeated
                // steps. With tick <= 0 the first run jumps straight to end.
                if(count >= tick){
                    instance.teleport(end);
                    stop();
                    return;
                }

                move(step);

                count++;
            }
        };

        return this.task;
    }

    /**
     * Armor Stand를 일정 시간 동안 주어진 위치로 이동시키는 메소드
     * @param v 이동할 목표 위치
     * @param tick 이동에 걸리는 틱 수
     * @return 내부 스케줄러 역할을 담당하는 클래스
     */
    public CancelableTask moveToWhile(Vector v, int tick) {
        if(checkInvalid()) return null;

        // v is an absolute position; at (10, 64, 10) with target (12, 64, 10) the delta is (2, 0,
        // 0).
        Vector delta = v.clone().subtract(instance.getLocation().toVector());
        moveWhile(delta, tick);
        // Returns the task moveWhile just stored, or null if the stand became invalid.
        return this.task;
    }

    /**
     * ArmorStand를 떨리게 하는 메소드
     * @param frequency 떨림의 강도
     * @param repeat 반복 횟수
     * @param delay 각 떨림 사이의 간격이자 이동 시간 (틱)
     * @return 내부 스케줄러 역할을 담당하는 클래스
     */
    public CancelableTask wiggle(float frequency, int repeat, int delay) {
        if(checkInvalid()) return null;
        stop();

        // A step makes its delay moves in the ticks after it starts, so the next one starts a tick
        // later, when the step stands on its point.
        this.task = new CancelableTask(Core.getInst(), 1, delay + 1) {
            int count = 0;
            final Location start = instance.getLocation();
            Random random = new Random();
            CancelableTask move;

            // stop() while the wiggle is the current task ends the step that is moving too.
            @Override
            public void cancel() {
                super.cancel();
                if(move != null) move.cancel();
            }

            @Override
            public void run() {
                // The current step is the task while the next one starts, so moveWhile's stop()
                // ends that step and not this task.
                task = move;
                if(count == repeat) {
                    move = moveToWhile(start.toVector(), delay);
                }else {
                    move = moveToWhile(start.clone()
                            .add(new Vector(
                                    (random.nextBoolean() ? -1 : 1) * random.nextDouble() * frequency,
                                    (random.nextBoolean() ? -1 : 1) * random.nextDouble() * frequency,
                                    (random.nextBoolean() ? -1 : 1) * random.nextDouble() * frequency
                            )).toVector(), delay);
                }

                count++;

                // Once the way back has started this task ends, and the way back stays the current
                // task until it stops itself at the start.
                if(count > repeat) {
                    super.cancel();
                } else {
                    task = this;
                }
            }
        };

        return this.task;
    }
}
