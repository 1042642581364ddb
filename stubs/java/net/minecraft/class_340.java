// Stand-in for Minecraft's DebugHud (class_340): builds the F3 lines from the player and world, then draws each side.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class class_340 {
    /** Lines other mods add to the left side. */
    public final List<String> otherLines = new ArrayList<>();

    void render(class_332 context) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        class_2338 pos = player.method_24515();
        int x = pos.method_10263();
        int y = pos.method_10264();
        int z = pos.method_10260();
        List<String> left = new ArrayList<>();
        left.add("Minecraft 1.21.10 (vanilla)");
        left.add(String.format(Locale.ROOT, "XYZ: %.3f / %.5f / %.3f",
                player.method_23317(), player.method_23318(), player.method_23321()));
        left.add(String.format(Locale.ROOT, "Block: %d %d %d [%d %d %d]", x, y, z, x & 15, y & 15, z & 15));
        left.add(String.format(Locale.ROOT, "Chunk: %d %d %d [%d %d in r.%d.%d.mca]",
                x >> 4, y >> 4, z >> 4, (x >> 4) & 31, (z >> 4) & 31, x >> 9, z >> 9));
        left.add("Biome: minecraft:plains");
        left.add("Local Difficulty: 1.50 // 0.00 (Day 0)");
        left.addAll(otherLines);
        // The block under the player's feet is the one looked at.
        List<String> right = List.of("\u00A7nTargeted Block: " + x + ", " + (y - 1) + ", " + z);
        method_51745(context, left, true);
        method_51745(context, right, false);
    }

    private void method_51745(class_332 context, List<String> lines, boolean left) {
        class_327 font = class_310.method_1551().field_1772;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            int x = left ? 2 : context.method_51421() - 2 - font.method_1727(line);
            context.method_25303(font, line, x, 2 + i * font.field_2000, 0xFFE0E0E0);
        }
    }
}
