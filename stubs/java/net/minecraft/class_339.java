// Stand-in for Minecraft's ClickableWidget (class_339): a box with a message that reacts to clicks inside it.
package net.minecraft;

public abstract class class_339 implements class_364, class_4068 {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    protected abstract void onPress();

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        boolean inside = click.x() >= x && click.x() < x + width && click.y() >= y && click.y() < y + height;
        // Only the left button presses a widget.
        if (inside && click.method_74245() == 0) {
            onPress();
            return true;
        }
        return false;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // A flat grey box with the message, where Minecraft's buttons draw textured sprites.
        context.method_25294(x, y, x + width, y + height, 0xFF3C3C3C);
        context.method_27535(class_310.method_1551().field_1772, message, x + 4, y + (height - 8) / 2, 0xFFFFFFFF);
    }
}
