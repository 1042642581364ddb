package dev.hideme.mask;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2680;

/**
 * What to show in place of bedrock and its filler stone, decided per block position.
 *
 * <p>The hideable floor and ceiling bands are derived from each dimension's real extents.
 */
public final class MaskContext {

    private final long keyHi;
    private final long keyLo;

    // The bands this context may overlay, derived from the dimension's own height range.
    private final int bottomY;
    private final int topY;
    private final int floorMinY;
    private final int floorMaxY;
    private final int roofMinY;
    private final int roofMaxY;

    // Cached rather than re-read per block.
    private final class_2680 bedrock;
    /**
     * Order matters: on a tie, and when no filler is nearby, the earliest entry is shown.
     */
    private final class_2680[] fillers;

    private static final int GRADIENT = 5;
    private static final int SAMPLE = 1;

    private MaskContext(long keyHi, long keyLo, int bottomY, int topY, boolean hasCeiling,
                        class_2680[] fillers) {
        this.keyHi = keyHi;
        this.keyLo = keyLo;

        this.bottomY = bottomY;
        this.topY = topY;
        // The bottom row itself is never overlaid. With a bottom of -64, the floor band is
        // -63..-60.
        this.floorMinY = bottomY + 1;
        this.floorMaxY = bottomY + GRADIENT - 1;
        // Without a ceiling the roof band is 1..0, which is empty, so touches() never matches it
        // and hasRoof() is false.
        this.roofMinY = hasCeiling ? topY - GRADIENT + 1 : 1;
        this.roofMaxY = hasCeiling ? topY - 1 : 0;

        this.bedrock = class_2246.field_9987.method_9564();
        this.fillers = fillers;
    }

    /**
     * Builds the context for the overworld or the nether; other dimensions get none.
     */
    public static MaskContext forDimension(class_1937 world, long secretHi, long secretLo,
                                           String worldId) {
        int bottomY = world.method_31607();
        // topY is the last row under the dimension's logical height, inclusive: the Nether's bedrock roof, not
        // its build limit.
        int topY = bottomY + world.method_8597().comp_653() - 1;

        class_2680[] fillers;
        boolean hasCeiling;
        if (world.method_27983() == class_1937.field_25179) {
            fillers = new class_2680[] {
                    class_2246.field_28888.method_9564(),
                    class_2246.field_27165.method_9564()
            };
            hasCeiling = false;
        } else if (world.method_27983() == class_1937.field_25180) {
            fillers = new class_2680[] {
                    class_2246.field_10515.method_9564(),
                    class_2246.field_22091.method_9564(),
                    class_2246.field_23869.method_9564()
            };
            hasCeiling = true;
        } else {
            return null;
        }

        // Keys are salted with the world id and the dimension.
        long salt = Mix.mix(Mix.mix(worldId) ^ Mix.mix(world.method_27983().method_29177().toString()));
        long keyLo = Mix.mix(secretLo ^ salt);
        long keyHi = Mix.mix(secretHi ^ ~salt);

        return new MaskContext(keyHi, keyLo, bottomY, topY, hasCeiling, fillers);
    }

    /** Whether {@code y} is one of the bands this context ever overlays, so callers can reject out-of-band positions. */
    public boolean touches(int y) {
        return (y >= floorMinY && y <= floorMaxY) || (y >= roofMinY && y <= roofMaxY);
    }

    /**
     * What the block at {@code (x, y, z)} displays, given what is really there.
     * Deterministic in the position and its neighbours: call it twice, get the same state.
     */
    public class_2680 disguise(class_2680 actual, int x, int y, int z,
                               Neighbourhood around) {
        boolean wasBedrock = actual.method_27852(class_2246.field_9987);
        if (!wasBedrock && !isFiller(actual)) {
            return actual;
        }

        // disguise does not check touches(); display() does. Outside the bands this chance can
        // leave [0, 1]. At bottom + 1 it is 0.8, and at bottom + 4 it is 0.2.
        if (Mix.unit(keyHi, keyLo, x, y, z) < bedrockChance(y)) {
            return bedrock;
        }
        // Bedrock that loses the roll shows the locally dominant filler; fillers that lose it stay as they are.
        return wasBedrock ? localFiller(x, y, z, around) : actual;
    }

    private boolean isFiller(class_2680 state) {
        for (class_2680 filler : fillers) {
            // States are compared by identity, so only the exact states in fillers count.
            if (state == filler) {
                return true;
            }
        }
        return false;
    }

    /**
     * The filler most common among the surrounding blocks; the earlier filler wins ties, the first one when none is near.
     */
    private class_2680 localFiller(int x, int y, int z, Neighbourhood around) {
        int[] tally = new int[fillers.length];

        for (int dy = -SAMPLE; dy <= SAMPLE; dy++) {
            for (int dz = -SAMPLE; dz <= SAMPLE; dz++) {
                for (int dx = -SAMPLE; dx <= SAMPLE; dx++) {
                    if (dx == 0 && dy == 0 && dz == 0) {
                        continue;
                    }
                    class_2680 neighbour = around.real(x + dx, y + dy, z + dz);
                    // Neighbours the lookup cannot supply are skipped rather than counted.
                    if (neighbour == null) {
                        continue;
                    }
                    for (int i = 0; i < fillers.length; i++) {
                        if (neighbour == fillers[i]) {
                            tally[i]++;
                            break;
                        }
                    }
                }
            }
        }

        int best = 0;
        for (int i = 1; i < fillers.length; i++) {
            // Strict comparison keeps the earlier filler on ties. With all counts at zero,
            // fillers[0] is returned.
            if (tally[i] > tally[best]) {
                best = i;
            }
        }
        return fillers[best];
    }

    /**
     * Chance of bedrock, falling linearly with the distance from the floor (or from the top for the ceiling).
     */
    private double bedrockChance(int y) {
        // Any y up to floorMaxY is measured from the floor, and everything above it from the top.
        if (y <= floorMaxY) {
            return 1.0 - (double) (y - bottomY) / GRADIENT;
        }
        return 1.0 - (double) (topY - y) / GRADIENT;
    }

    public boolean hasRoof() {
        return roofMaxY >= roofMinY;
    }

    public int floorMinY() {
        return floorMinY;
    }

    public int floorMaxY() {
        return floorMaxY;
    }

    public int roofMinY() {
        return roofMinY;
    }

    public int roofMaxY() {
        return roofMaxY;
    }

}
