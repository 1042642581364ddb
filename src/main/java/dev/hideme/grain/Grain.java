package dev.hideme.grain;

import dev.hideme.HideMeClient;
import dev.hideme.HideMeConfig;
import dev.hideme.mask.Mix;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_4076;
import net.minecraft.class_638;
import net.minecraft.class_642;

/**
 * Re-keys block variant seeds, plant offsets and the cloud position per world, so they no longer match vanilla's.
 */
public final class Grain {

    /** Cloud shift granularity in world units. */
    private static final int CLOUD_CELL = 12;

    /**
     * Shifts run from 0 to 4095 cells, so at most 49,140 world units.
     */
    private static final int CLOUD_CELLS = 4096;

    private record Keys(long hi, long lo, boolean variants, boolean plants, boolean clouds) {
    }

    /**
     * Keys and flags are published together as one volatile record. Readers copy it to a local
     * once, so the flags and keys they use come from the same snapshot.
     */
    private static volatile Keys keys;
    private static volatile boolean revealing;

    private Grain() {
    }

    public static boolean variants() {
        Keys k = keys;
        return k != null && k.variants;
    }

    public static boolean plants() {
        Keys k = keys;
        return k != null && k.plants;
    }

    /** The re-keyed seed while variant keys are active, otherwise the vanilla one. */
    public static long seed(long vanilla) {
        Keys k = keys;
        return k != null && k.variants ? Mix.rekey(k.hi, k.lo, vanilla) : vanilla;
    }

    /**
     * Which blocks get re-keyed offsets; two blocks are excluded and keep vanilla's.
     */
    public static boolean jitters(class_2248 block) {
        return block != class_2246.field_10211 && block != class_2246.field_28048;
    }

    /** The position the offset is derived from: a keyed stand-in while plant keys are active. */
    public static class_2338 jitterPos(class_2338 pos) {
        Keys k = keys;
        if (k == null || !k.plants) {
            return pos;
        }
        long h = Mix.hash(k.hi, k.lo, pos.method_10263(), 0, pos.method_10260());
        return new class_2338((int) h, 0, (int) (h >>> 32));
    }

    /**
     * World units to shift the clouds by along one axis, a whole number of cloud cells.
     * Zero while cloud keys are off.
     */
    public static double cloudShift(boolean xAxis) {
        Keys k = keys;
        if (k == null || !k.clouds) {
            return 0;
        }
        long h = Mix.hash(k.hi, k.lo, xAxis ? 1 : 2, 0, 0);
        // A remainder of 100 shifts the clouds by 1,200 units.
        return CLOUD_CELL * Long.remainderUnsigned(h, CLOUD_CELLS);
    }

    /** Drops the keys while revealing and restores them afterwards. */
    public static void setRevealing(boolean value) {
        // Acts only on an actual change, so repeated calls with the same value do not re-mesh.
        if (revealing != value) {
            revealing = value;
            refresh();
        }
    }

    public static void refresh() {
        Keys previous = keys;
        keys = compute();
        // Re-meshes only when keys or flags differ. Going from null to null, or recomputing
        // identical keys, does nothing.
        if (!sameShape(previous, keys)) {
            repaint();
        }
    }

    /** Caches keys for the current world without re-meshing loaded chunks. */
    public static void bind() {
        // Called from MaskSession.tick when the loaded world changes.
        keys = compute();
    }

    public static void clear() {
        keys = null;
        revealing = false;
    }

    private static Keys compute() {
        class_310 client = class_310.method_1551();
        class_638 world = client.field_1687;
        // Returning null while revealing makes every accessor fall back to vanilla values.
        if (world == null || revealing) {
            return null;
        }
        HideMeConfig config = HideMeConfig.get();
        if (!config.enabled) {
            return null;
        }
        // With all three features off, the result is null rather than keys with every flag false.
        if (!config.variants && !config.plants && !config.clouds) {
            return null;
        }
        long salt = Mix.mix(Mix.mix(worldId(client)) ^ Mix.mix(world.method_27983().method_29177().toString()));
        return new Keys(Mix.mix(config.secretHi() ^ ~salt), Mix.mix(config.secretLo() ^ salt),
                config.variants, config.plants, config.clouds);
    }

    private static String worldId(class_310 client) {
        class_642 server = client.method_1558();
        return server != null && server.field_3761 != null ? server.field_3761 : "singleplayer";
    }

    private static boolean sameShape(Keys a, Keys b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.hi == b.hi && a.lo == b.lo && a.variants == b.variants
                && a.plants == b.plants && a.clouds == b.clouds;
    }

    /**
     * Re-meshes every section in view so the changed keys show.
     */
    private static void repaint() {
        class_310 client = class_310.method_1551();
        class_638 world = client.field_1687;
        if (client.field_1769 == null || world == null || client.field_1724 == null) {
            return;
        }
        class_1923 centre = client.field_1724.method_31476();
        // Covers one chunk beyond the radius on each side.
        int radius = client.field_1690.method_42503().method_41753() + 1;
        // Converts the lowest and highest block rows into section indices, so every vertical
        // section is re-meshed.
        int minSection = class_4076.method_18675(world.method_31607());
        int maxSection = class_4076.method_18675(world.method_31607() + world.method_31605() - 1);
        client.field_1769.method_62219(centre.field_9181 - radius, minSection, centre.field_9180 - radius,
                centre.field_9181 + radius, maxSection, centre.field_9180 + radius);
        HideMeClient.LOGGER.debug("[Hide Me] Grain changed, re-meshing the view");
    }
}
