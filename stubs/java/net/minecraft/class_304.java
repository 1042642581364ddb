// Stand-in for Minecraft's KeyBinding (class_304): counts presses of its bound key and tracks whether it is held.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private static final Map<class_3675.class_306, class_304> BY_KEY = new HashMap<>();

    private final String translationKey;
    private final class_11900 category;
    private class_3675.class_306 boundKey;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.category = category;
        this.boundKey = type.method_1447(code);
        ALL.add(this);
        BY_KEY.put(boundKey, this);
    }

    /** A key went down: the binding on it counts one press and is held. */
    public static void onKeyPressed(class_3675.class_306 key) {
        // Counts the press and marks the key held in one call, where Minecraft sets held through a
        // separate static call.
        class_304 binding = BY_KEY.get(key);
        if (binding != null) {
            binding.timesPressed++;
            binding.pressed = true;
        }
    }

    public static void onKeyReleased(class_3675.class_306 key) {
        class_304 binding = BY_KEY.get(key);
        if (binding != null) {
            binding.pressed = false;
        }
    }

    /** Rebuilds the key lookup after a binding changed key. */
    public static void method_1426() {
        BY_KEY.clear();
        for (class_304 binding : ALL) {
            BY_KEY.put(binding.boundKey, binding);
        }
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public boolean method_1434() {
        return pressed;
    }

    public void method_1422(class_3675.class_306 key) {
        boundKey = key;
    }

    public class_2561 method_16007() {
        return boundKey.method_27445();
    }

    public boolean method_1415() {
        return boundKey.equals(class_3675.field_16237);
    }

    public String method_1428() {
        return boundKey.method_1441();
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public class_11900 getCategory() {
        return category;
    }

    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
