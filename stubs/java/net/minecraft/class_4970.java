// Stand-in for Minecraft's AbstractBlock (class_4970) and AbstractBlockState (class_4971), which give a block state's
// rendering seed and model offset from its position.
package net.minecraft;

public abstract class class_4970 {
    public abstract static class class_4971 {
        private final class_2248 block;

        protected class_4971(class_2248 block) {
            this.block = block;
        }

        public class_2248 method_26204() {
            return block;
        }

        public boolean method_27852(class_2248 other) {
            return block == other;
        }

        /** Chooses the block's variant and rotation; the stand-in's own mix of the position. */
        public long method_26190(class_2338 pos) {
            return hash(pos.method_10263(), pos.method_10264(), pos.method_10260());
        }

        /** A jittering block's shove inside its cell, up to a quarter block on x and z, from its column. */
        public class_243 method_26226(class_2338 pos) {
            if (!block.jitters) {
                return class_243.ZERO;
            }
            long h = hash(pos.method_10263(), 0, pos.method_10260());
            return new class_243(((h & 15) / 15.0 - 0.5) * 0.5, 0, (((h >> 8) & 15) / 15.0 - 0.5) * 0.5);
        }

        private static long hash(int x, int y, int z) {
            long h = x * 0x9E3779B97F4A7C15L ^ y * 0xC2B2AE3D27D4EB4FL ^ z * 0x165667B19E3779F9L;
            return h ^ (h >>> 29);
        }
    }
}
