package dev.hideme;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_3675;
import net.minecraft.class_437;

/**
 * A screen that can ask for a single key or mouse button. While
 * {@link #capturing()} returns true the next key or click is handed to
 * {@link #captured}; otherwise both arrive at the widgets as usual.
 */
public abstract class KeyCaptureScreen extends class_437 {
    protected KeyCaptureScreen(class_2561 title) {
        super(title);
    }

    /** Whether the next key or click should be handed to {@link #captured}. */
    protected abstract boolean capturing();

    /** Receives whatever was pressed. Escape arrives as the unknown key. */
    protected abstract void captured(class_3675.class_306 key);

    @Override
    public boolean method_25404(class_11908 input) {
        // Every key is consumed while capturing, escape included, so escape cannot close the
        // screen here.
        if (capturing()) {
            // 256 is GLFW's escape key
            captured(input.method_74228() == 256
                    ? class_3675.field_16237
                    : class_3675.method_15985(input));
            return true;
        }
        return super.method_25404(input);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Clicks are consumed too, so widgets under the cursor ignore the captured button.
        if (capturing()) {
            captured(class_3675.class_307.field_1672.method_1447(click.method_74245()));
            return true;
        }
        return super.method_25402(click, doubled);
    }
}
