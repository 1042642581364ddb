// Stand-in for Minecraft's Formatting (class_124): the colours the mod uses, as RGB.
package net.minecraft;

public enum class_124 {
    field_1054(0xFFFF55),
    field_1061(0xFF5555),
    field_1068(0xFFFFFF),
    field_1060(0x55FF55);

    final int rgb;

    class_124(int rgb) {
        this.rgb = rgb;
    }
}
