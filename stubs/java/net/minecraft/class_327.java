// Stand-in for Minecraft's TextRenderer (class_327): every glyph is 6 pixels wide and 9 tall.
package net.minecraft;

public class class_327 {
    public static final int GLYPH_WIDTH = 6;

    public final int field_2000 = 9;

    public int method_1727(String text) {
        return text.length() * GLYPH_WIDTH;
    }

    /** The longest prefix of {@code text} that fits in {@code width}. */
    public String method_27523(String text, int width) {
        return text.substring(0, Math.min(text.length(), Math.max(0, width) / GLYPH_WIDTH));
    }
}
