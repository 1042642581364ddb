// Stand-in for Minecraft's CloudRenderer (class_9955): clouds are laid out in 12-block cells counted from the camera.
package net.minecraft;

public class class_9955 {
    /** The camera position the last clouds were drawn from, and the cell under it. */
    public class_243 drawnFrom;
    public int cellX;
    public int cellZ;

    public void method_62168(int color, class_4063 mode, float cloudHeight, class_243 cameraPos, float ticks) {
        drawnFrom = cameraPos;
        cellX = (int) Math.floor(cameraPos.field_1352 / 12.0);
        cellZ = (int) Math.floor(cameraPos.field_1350 / 12.0);
    }
}
