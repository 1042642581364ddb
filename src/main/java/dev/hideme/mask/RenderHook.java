package dev.hideme.mask;

import dev.hideme.HideMeClient;

/**
 * Records which terrain render paths and hooks have been seen running.
 */
public final class RenderHook {

    /** Which terrain path has been seen drawing. */
    public enum Path {
        NONE, VANILLA, SODIUM
    }

    private static volatile boolean vanilla;
    private static volatile boolean sodium;
    private static volatile boolean grain;

    private RenderHook() {
    }

    /** Marks the vanilla terrain path as seen. */
    public static void markVanilla() {
        // Only the first mark writes. Later calls only read.
        if (!vanilla) {
            vanilla = true;
        }
    }

    /** Marks the Sodium terrain path as seen. */
    public static void markSodium() {
        if (!sodium) {
            sodium = true;
        }
    }

    /** Marks the grain hook as seen, logging the first time. */
    public static void markGrain() {
        if (!grain) {
            grain = true;
            // Logs again after reset(), because the flag starts over.
            HideMeClient.LOGGER.info("[Hide Me] Block grain hook confirmed: rotations are re-keyed");
        }
    }

    public static boolean grainSeen() {
        return grain;
    }

    /** Which path drew terrain, with Sodium winning if it ever drew. */
    public static Path observed() {
        // Sodium takes precedence, even if vanilla was also seen.
        if (sodium) {
            return Path.SODIUM;
        }
        return vanilla ? Path.VANILLA : Path.NONE;
    }

    /** Forgets everything seen so far. */
    public static void reset() {
        // Called from MaskSession.clear, so each session starts with nothing seen.
        vanilla = false;
        sodium = false;
        grain = false;
    }
}
