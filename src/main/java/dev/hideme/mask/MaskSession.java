package dev.hideme.mask;

import dev.hideme.HideMeClient;
import dev.hideme.HideMeConfig;
import dev.hideme.coords.CoordShroud;
import dev.hideme.grain.Grain;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_4076;
import net.minecraft.class_638;
import net.minecraft.class_642;

/**
 * Owns the active {@link MaskContext} for the currently loaded world.
 */
public final class MaskSession {

    /**
     * Volatile and read once into a local, so one call uses a single context throughout.
     */
    private static volatile MaskContext context;
    private static class_638 boundWorld;

    // While set, no mask is built.
    private static boolean revealing;

    private MaskSession() {
    }

    public static MaskContext context() {
        return context;
    }

    /** Whether the real world is being shown instead of the mask. */
    public static boolean revealing() {
        return revealing;
    }

    /** Whether a mask is in place. */
    public static boolean active() {
        return context != null;
    }

    /**
     * Rebuilds the session state whenever the loaded world changes.
     */
    public static void tick(class_310 client) {
        // Compared by identity, so a new world object always triggers a rebuild. Leaving a world
        // (null) counts as a change.
        if (client.field_1687 != boundWorld) {
            boundWorld = client.field_1687;
            rebuild();
            CoordShroud.clear();
            Grain.bind();
        }
    }

    /**
     * What a block displays under the mask; positions outside the bands pass through unchanged.
     */
    public static class_2680 display(class_2680 actual,
                                     class_2338 pos) {
        MaskContext mask = context;
        if (mask == null || !mask.touches(pos.method_10264())) {
            return actual;
        }
        class_638 world = class_310.method_1551().field_1687;
        if (world == null) {
            return actual;
        }
        // One mutable position reused for all neighbour reads of this call.
        class_2338.class_2339 scratch = new class_2338.class_2339();
        return mask.disguise(actual, pos.method_10263(), pos.method_10264(), pos.method_10260(),
                (x, y, z) -> world.method_8320(scratch.method_10103(x, y, z)));
    }

    /**
     * Switches between showing the mask and the real world, re-meshing the affected bands.
     */
    public static void setRevealing(boolean value) {
        if (revealing != value) {
            // The flag is set before rebuild(), so compute() returns null while revealing. The
            // re-mesh then shows the change.
            revealing = value;
            rebuild();
            refresh();
            Grain.setRevealing(value);
        }
    }

    /**
     * Applies a changed configuration: rebuilds the mask, re-meshes, and refreshes the keyed state.
     */
    public static void apply() {
        // The context is rebuilt before re-meshing, so re-meshed sections use the new mask. The
        // coordinate cache is dropped because its key ignores the secrets.
        rebuild();
        refresh();
        Grain.refresh();
        CoordShroud.clear();
    }

    /**
     * Recomputes the mask context for the current world.
     */
    public static void rebuild() {
        context = compute();
    }

    private static MaskContext compute() {
        class_310 client = class_310.method_1551();
        class_638 world = client.field_1687;
        if (world == null || revealing) {
            return null;
        }

        HideMeConfig config = HideMeConfig.get();
        if (!config.enabled) {
            return null;
        }

        if (world.method_27983() == class_1937.field_25179 && !config.overworld) {
            return null;
        }
        if (world.method_27983() == class_1937.field_25180 && !config.nether) {
            return null;
        }

        return MaskContext.forDimension(world, config.secretHi(), config.secretLo(), worldId(client));
    }

    private static String worldId(class_310 client) {
        class_642 server = client.method_1558();
        return server != null && server.field_3761 != null ? server.field_3761 : "singleplayer";
    }

    /**
     * Re-meshes the sections in view that hold the mask bands.
     */
    public static void refresh() {
        class_310 client = class_310.method_1551();
        if (client.field_1769 == null || client.field_1687 == null || client.field_1724 == null) {
            return;
        }
        // Only the band bounds are read from this context, never its keys.
        MaskContext bands = MaskContext.forDimension(client.field_1687, 0L, 0L, "");
        if (bands == null) {
            return;
        }

        class_1923 centre = client.field_1724.method_31476();
        int radius = client.field_1690.method_42503().method_41753() + 1;
        int minX = centre.field_9181 - radius;
        int maxX = centre.field_9181 + radius;
        int minZ = centre.field_9180 - radius;
        int maxZ = centre.field_9180 + radius;

        // The roof band is only scheduled in dimensions that have one.
        scheduleBand(client, minX, minZ, maxX, maxZ, bands.floorMinY(), bands.floorMaxY());
        if (bands.hasRoof()) {
            scheduleBand(client, minX, minZ, maxX, maxZ, bands.roofMinY(), bands.roofMaxY());
        }
    }

    private static void scheduleBand(class_310 client, int minX, int minZ, int maxX, int maxZ, int minY, int maxY) {
        // Block rows are converted to section indices for the re-mesh range.
        client.field_1769.method_62219(minX, class_4076.method_18675(minY), minZ,
                maxX, class_4076.method_18675(maxY), maxZ);
    }

    /** Resets all session state. */
    public static void clear() {
        boundWorld = null;
        // revealing is reset too, so the next world starts masked.
        revealing = false;
        context = null;
        Grain.clear();
        CoordShroud.clear();
        RenderHook.reset();
        HideMeClient.LOGGER.debug("[Hide Me] Session cleared");
    }
}
