// Stand-in for Minecraft's GameOptions (class_315): the key bindings, the view distance, and options.txt.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class class_315 {
    private static final class_304.class_11900 MOVEMENT =
            class_304.class_11900.method_74698(class_2960.method_60655("minecraft", "movement"));

    /**
     * Only three bindings, far fewer than the game's full list.
     */
    public class_304[] field_1839 = {
            new class_304("key.forward", class_3675.class_307.field_1668, 'W', MOVEMENT),
            new class_304("key.back", class_3675.class_307.field_1668, 'S', MOVEMENT),
            new class_304("key.attack", class_3675.class_307.field_1672, 0, MOVEMENT)
    };
    private final class_7172<Integer> viewDistance = new class_7172<>(8);
    private final Path file;

    public class_315(Path file) {
        this.file = file;
    }

    public class_7172<Integer> method_42503() {
        return viewDistance;
    }

    /** Writes every binding as key_NAME:KEY to options.txt. */
    public void method_1640() {
        List<String> lines = new ArrayList<>();
        for (class_304 binding : field_1839) {
            lines.add("key_" + binding.getTranslationKey() + ":" + binding.method_1428());
        }
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, lines);
        } catch (IOException e) {
            // Throws on a failed write, where Minecraft's logs the failure; it also writes only
            // key bindings, not every option.
            throw new UncheckedIOException(e);
        }
    }
}
