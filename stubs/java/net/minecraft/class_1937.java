// Stand-in for Minecraft's World (class_1937): a dimension key, a height range, stored block states (air elsewhere)
// and a record of the states its block break particles were spawned from.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class class_1937 implements class_1920 {
    public static final class_5321<class_1937> field_25179 = new class_5321<>(class_2960.method_60655("minecraft", "overworld"));
    public static final class_5321<class_1937> field_25180 = new class_5321<>(class_2960.method_60655("minecraft", "the_nether"));
    public static final class_5321<class_1937> field_25181 = new class_5321<>(class_2960.method_60655("minecraft", "the_end"));

    private final class_5321<class_1937> key;
    private final int bottomY;
    private final int height;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    /** The states block break particles were made from, in order. */
    public final List<class_2680> breakParticles = new ArrayList<>();

    protected class_1937(class_5321<class_1937> key, int bottomY, int height) {
        this.key = key;
        this.bottomY = bottomY;
        this.height = height;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public int method_31607() {
        return bottomY;
    }

    public int method_31605() {
        return height;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.AIR.method_9564());
    }

    public void setBlock(int x, int y, int z, class_2680 state) {
        blocks.put(new class_2338(x, y, z), state);
    }

    public Set<class_2338> positions() {
        return blocks.keySet();
    }

    public void method_31595(class_2338 pos, class_2680 state) {
        breakParticles.add(state);
    }
}
