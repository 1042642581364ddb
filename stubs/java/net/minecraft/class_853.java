// Stand-in for Minecraft's ChunkRendererRegion (class_853): the vanilla mesher's view of the world.
package net.minecraft;

public class class_853 implements class_1920 {
    private final class_1937 world;

    public class_853(class_1937 world) {
        this.world = world;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return world.method_8320(pos);
    }
}
