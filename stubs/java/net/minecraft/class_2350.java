// Stand-in for Minecraft's Direction (class_2350), a type only.
package net.minecraft;

public enum class_2350 {
}
