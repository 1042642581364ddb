// Stand-in for Minecraft's CloudRenderMode (class_4063).
package net.minecraft;

public enum class_4063 {
    FAST,
    FANCY
}
