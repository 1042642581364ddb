// Stand-in for Minecraft's DrawContext (class_332): records the fills and text drawn into it, in order.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public record Text(String text, int x, int y, int color) {
    }

    /** Every fill and text run, in the order they were drawn. */
    public final List<Object> drawn = new ArrayList<>();
    private final int width;
    private final int height;

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Fill(x1, y1, x2, y2, color));
    }

    public void method_25303(class_327 font, String text, int x, int y, int color) {
        drawn.add(new Text(text, x, y, color));
    }

    public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        drawn.add(new Text(text, x, y, color));
    }

    /** Draws formatted text: each part in its own formatting's colour, or the colour it inherits. */
    public int method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        if (!(text instanceof class_5250 mutable)) {
            method_25303(font, text.getString(), x, y, color);
            return x + font.method_1727(text.getString());
        }
        int own = mutable.formatting == null ? color : 0xFF000000 | mutable.formatting.rgb;
        if (!mutable.literal.isEmpty()) {
            method_25303(font, mutable.literal, x, y, own);
        }
        x += font.method_1727(mutable.literal);
        for (class_2561 sibling : mutable.siblings) {
            x = method_27535(font, sibling, x, y, own);
        }
        return x;
    }

    /** The text drawn so far, in order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (Object draw : drawn) {
            if (draw instanceof Text text) {
                out.add(text.text());
            }
        }
        return out;
    }
}
