// Stand-in for Minecraft's key input interface (class_11907), which declares the key code.
package net.minecraft;

public interface class_11907 {
    int method_74228();
}
