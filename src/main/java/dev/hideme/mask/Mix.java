package dev.hideme.mask;

/**
 * Seeded splitmix64 hashing, used to derive keys and per-position values.
 */
public final class Mix {

    private static final long GOLDEN = 0x9E3779B97F4A7C15L;
    private static final long PRIME_A = 0xC2B2AE3D27D4EB4FL;
    private static final long PRIME_B = 1609587929392839161L;

    private Mix() {
    }

    /** Splitmix64 finalizer. */
    public static long mix(long z) {
        // Splitmix64 constants. Every step is a bijection on 64 bits.
        z += GOLDEN;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    /**
     * Folds a string into a seed, one character at a time.
     */
    public static long mix(String s) {
        long h = GOLDEN;
        for (int i = 0; i < s.length(); i++) {
            // Each character is folded into the running hash, so order matters.
            h = mix(h ^ s.charAt(i));
        }
        return h;
    }

    /** A stable value in {@code [0,1)} for one position. */
    public static double unit(long keyHi, long keyLo, int x, int y, int z) {
        // Top 24 bits, scaled into [0,1).
        return (hash(keyHi, keyLo, x, y, z) >>> 40) * 0x1.0p-24;
    }

    /**
     * Mixes the keys with each coordinate in turn.
     */
    public static long hash(long keyHi, long keyLo, int x, int y, int z) {
        // Keys enter asymmetrically, so swapping keyHi and keyLo gives different values.
        // CoordShroud relies on this to give each axis its own hash.
        long h = mix(keyLo ^ (x * GOLDEN));
        h = mix(h ^ keyHi ^ (y * PRIME_A));
        return mix(h ^ (z * PRIME_B));
    }

    /**
     * Re-keys a value under both keys.
     */
    public static long rekey(long keyHi, long keyLo, long value) {
        return mix(keyHi ^ mix(keyLo ^ value));
    }
}
