// Stand-in for Minecraft's Tooltip (class_7919); the stand-in game draws no tooltips.
package net.minecraft;

public final class class_7919 {
    private class_7919() {
    }

    public static class_7919 method_47407(class_2561 text) {
        return new class_7919();
    }
}
