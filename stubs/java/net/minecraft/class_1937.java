// Stand-in for Minecraft's World (class_1937): a dimension key, a dimension type, stored block states (air elsewhere)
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
    private final class_2874 dimension;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    /** The states block break particles were made from, in order. */
    public final List<class_2680> breakParticles = new ArrayList<>();

    protected class_1937(class_5321<class_1937> key, class_2874 dimension) {
        this.key = key;
        this.dimension = dimension;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public class_2874 method_8597() {
        return dimension;
    }

    public int method_31607() {
        return dimension.comp_651();
    }

    public int method_31605() {
        return dimension.comp_652();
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
