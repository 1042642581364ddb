// Stand-in for Minecraft's BlockRenderView (class_1920): what a mesher reads block states from.
package net.minecraft;

public interface class_1920 {
    class_2680 method_8320(class_2338 pos);
}
