// Stand-in for Minecraft's ParticleManager (class_702), a type only: its break particle hooks predate 1.21.9.
package net.minecraft;

public class class_702 {
}
