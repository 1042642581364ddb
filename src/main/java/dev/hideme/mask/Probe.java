package dev.hideme.mask;

import net.minecraft.class_2338;

/**
 * Per-thread scratch position, with a flag marking whether a sampling pass is underway.
 */
public final class Probe {

    /**
     * One probe per thread, so pos can be overwritten freely without other threads seeing it.
     */
    private static final ThreadLocal<Probe> LOCAL = ThreadLocal.withInitial(Probe::new);

    /**
     * Mutable and shared by every caller on the same thread. Read it before the next call that
     * overwrites it.
     */
    public final class_2338.class_2339 pos = new class_2338.class_2339();

    private boolean sampling;

    private Probe() {
    }

    /** This thread's probe. */
    public static Probe current() {
        return LOCAL.get();
    }

    public boolean sampling() {
        return sampling;
    }

    public void begin() {
        sampling = true;
    }

    public void end() {
        sampling = false;
    }
}
