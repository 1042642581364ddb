// Stand-in for Minecraft's Screen (class_437): holds its widgets, hands them clicks and draws them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364, class_4068 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected class_310 field_22787;
    /** The widgets added by init, in order. */
    public final List<class_364> field_22786 = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Sets the screen up for a window of the given size and runs its own init. */
    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        field_22786.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_364 & class_4068> T method_37063(T child) {
        field_22786.add(child);
        return child;
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_364 child : field_22786) {
            ((class_4068) child).method_25394(context, mouseX, mouseY, delta);
        }
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // 256 is GLFW's escape key, which closes the screen.
        if (input.method_74228() == 256) {
            method_25419();
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_364 child : field_22786) {
            if (child.method_25402(click, doubled)) {
                return true;
            }
        }
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }
}
