// Stand-in for Minecraft's WorldRenderer (class_761): records which sections it was told to re-mesh, rebuilds them on
// the next frame by reading their blocks through a chunk renderer region, and draws the clouds.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_761 {
    /** A re-mesh request, in section coordinates. */
    public record Request(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        boolean covers(class_2338 pos) {
            int x = pos.method_10263() >> 4;
            int y = pos.method_10264() >> 4;
            int z = pos.method_10260() >> 4;
            return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
        }
    }

    public final List<Request> scheduled = new ArrayList<>();
    /** What each rebuilt block was drawn as. */
    public final Map<class_2338, class_2680> meshed = new HashMap<>();
    public final class_9955 clouds = new class_9955();
    private final List<Request> pending = new ArrayList<>();
    private class_638 world;

    public void method_62219(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        Request request = new Request(minX, minY, minZ, maxX, maxY, maxZ);
        scheduled.add(request);
        pending.add(request);
    }

    /** A new world is meshed whole on the next frame. */
    void setWorld(class_638 world) {
        this.world = world;
        meshed.clear();
        pending.clear();
        pending.add(new Request(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
                Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE));
    }

    void render(class_243 camera, float ticks) {
        if (world == null) {
            return;
        }
        class_853 region = new class_853(world);
        for (class_2338 pos : world.positions()) {
            if (pending.stream().anyMatch(request -> request.covers(pos))) {
                class_2680 state = region.method_8320(pos);
                state.method_26190(pos);
                state.method_26226(pos);
                meshed.put(pos, state);
            }
        }
        pending.clear();
        clouds.method_62168(0xFFFFFFFF, class_4063.FANCY, 192.33f, camera, ticks);
    }
}
