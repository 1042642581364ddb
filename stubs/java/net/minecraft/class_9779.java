// Stand-in for Minecraft's RenderTickCounter (class_9779), a type only.
package net.minecraft;

public interface class_9779 {
}
