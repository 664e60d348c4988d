package com.valravo.core.flag;

/**
 * Flag management class
 * @param <T> the enum that implements EnumFlag
 */
@SuppressWarnings("unused")
public final class Flags<T extends EnumFlag> {
    /**
     * All added flags share one int, so at most 32 distinct single-bit flags fit.
     */
    private int flag = 0;

    public Flags() {}

    public Flags(T flag) {
        addFlag(flag);
    }

    /**
     * The first flag is a separate parameter so the caller must pass at least one flag.
     */
    public Flags(T flag, T... moreFlags) {
        addFlag(flag);
        for (T f : moreFlags) {
            addFlag(f);
        }
    }

    /**
     * add flag(s) to this object. If flag is already added, nothing happen.
     * @param flag flag you want to add
     * @param moreFlags flags you want to add
     */
    public void addFlag(T flag, T... moreFlags) {
        addFlag(flag);
        for (T f : moreFlags) {
            addFlag(f);
        }
    }

    /**
     * add flag to this object. If flag is already added, nothing happen.
     * @param flag flag you want to add
     */
    public void addFlag(T flag) {
        // Adding is idempotent: OR with a bit that is already set leaves the value unchanged.
        this.flag |= flag.getBit();
    }

    /**
     * Removes flag(s) if flags are added. Otherwise, nothing happen.
     * @param flag flag you want to remove
     * @param moreFlags flags you want to remove
     */
    public void removeFlag(T flag, T... moreFlags) {
        removeFlag(flag);
        for (T f : moreFlags) {
            removeFlag(f);
        }
    }

    /**
     * Removes flag if flags are added. Otherwise, nothing happen.
     * @param flag flag you want to remove
     */
    public void removeFlag(T flag) {
        // Clears every bit in the mask, so bits set by other flags that share it are cleared too.
        this.flag &= ~flag.getBit();
    }

    /**
     * check if object has flags
     * @param flag flag you want to check
     * @param moreFlags flags you want to check
     * @return if included all flag, true. otherwise false
     */
    public boolean hasFlag(T flag, T... moreFlags) {
        // True only when every listed flag passes; stops at the first flag that fails.
        if (!hasFlag(flag)) return false;
        for (T f : moreFlags) {
            if (!hasFlag(f)) return false;
        }
        return true;
    }

    /**
     * check if object has flag
     * @param flag flag you want to check
     * @return if included flag, true, otherwise false
     */
    public boolean hasFlag(T flag) {
        // True if any bit overlaps. For example, stored 3 checked against mask 1 gives 3 & 1 = 1,
        // which is true.
        return (this.flag & flag.getBit()) != 0;
    }

    /**
     * Resets all flags
     */
    public void resetFlag() {
        this.flag = 0;
    }

    public Flags<T> clone() {
        // The copy holds its own int, so later changes to either object never affect the other.
        Flags<T> copy = new Flags<T>();
        copy.flag = flag;
        return copy;
    }
}
