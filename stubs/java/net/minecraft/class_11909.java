// Stand-in for Minecraft's Click record (class_11909): where the mouse was and which button it pressed.
package net.minecraft;

public record class_11909(double x, double y, int button) {
    public int method_74245() {
        return button;
    }
}
