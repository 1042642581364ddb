// Stand-in for Sodium's LevelSlice, another renderer's copy of one 16x16x16 section for its mesher: reads outside the
// section are refused with an exception.
package net.caffeinemc.mods.sodium.client.world;

import net.minecraft.class_1920;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

public class LevelSlice implements class_1920 {
    private final class_1937 world;
    private final int originX;
    private final int originY;
    private final int originZ;

    /** The slice of the section with these section coordinates. */
    public LevelSlice(class_1937 world, int sectionX, int sectionY, int sectionZ) {
        this.world = world;
        this.originX = sectionX << 4;
        this.originY = sectionY << 4;
        this.originZ = sectionZ << 4;
    }

    public class_2680 getBlockState(int x, int y, int z) {
        if (x - originX >>> 4 != 0 || y - originY >>> 4 != 0 || z - originZ >>> 4 != 0) {
            throw new ArrayIndexOutOfBoundsException("Outside the slice: " + x + ", " + y + ", " + z);
        }
        return world.method_8320(new class_2338(x, y, z));
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return getBlockState(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }
}
