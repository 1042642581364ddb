// Stand-in for Minecraft's InputUtil (class_3675): keys by type and code, each one instance.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_3675 {
    public static final class_306 field_16237 = class_307.field_1668.method_1447(-1);

    private class_3675() {
    }

    public static class_306 method_15985(class_11908 input) {
        // Ignores the scancode, where Minecraft falls back to a scancode key when the code is -1.
        return class_307.field_1668.method_1447(input.method_74228());
    }

    public enum class_307 {
        field_1668("key.keyboard."),
        field_1672("key.mouse.");

        private final String prefix;
        private final Map<Integer, class_306> keys = new HashMap<>();

        class_307(String prefix) {
            this.prefix = prefix;
        }

        public class_306 method_1447(int code) {
            return keys.computeIfAbsent(code, c -> new class_306(this, c));
        }
    }

    public static final class class_306 {
        private final class_307 type;
        private final int code;

        class_306(class_307 type, int code) {
            this.type = type;
            this.code = code;
        }

        public int method_1444() {
            return code;
        }

        /** key.keyboard.unknown, key.keyboard.b (GLFW letters are their ASCII codes), key.keyboard.256 or key.mouse.4. */
        public String method_1441() {
            if (type == class_307.field_1668 && code == -1) {
                return type.prefix + "unknown";
            }
            if (type == class_307.field_1668 && code >= 'A' && code <= 'Z') {
                return type.prefix + Character.toLowerCase((char) code);
            }
            // Mouse buttons 0 to 2 and named keyboard keys get numbers here, where Minecraft uses
            // names such as key.mouse.left and key.keyboard.escape.
            return type.prefix + (type == class_307.field_1672 ? code + 1 : code);
        }

        /** What the controls screen shows for the key. */
        class_2561 method_27445() {
            if (this == field_16237) {
                return class_2561.method_43470("Not Bound");
            }
            if (type == class_307.field_1672) {
                return class_2561.method_43470("Button " + (code + 1));
            }
            return class_2561.method_43470(code >= 'A' && code <= 'Z' ? String.valueOf((char) code) : "Key " + code);
        }
    }
}
