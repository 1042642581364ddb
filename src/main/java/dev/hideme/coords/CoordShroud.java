package dev.hideme.coords;

import dev.hideme.HideMeConfig;
import dev.hideme.mask.MaskSession;
import dev.hideme.mask.Mix;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_642;
import net.minecraft.class_746;

/**
 * Rewrites the debug screen's position lines so they show a keyed, scrambled position instead of the real one.
 *
 * <p>The rewrite is keyed on the world and {@link #active()}, not on whether a mask session is currently open.
 */
public final class CoordShroud {

    // Scrambled x and z fall within this distance of the origin.
    private static final int HORIZONTAL_RANGE = 1_000_000;

    // Keys derived for one world, cached until the world changes or clear() is called.
    private record Derived(String world, long hi, long lo) {
    }

    /**
     * Holds the world id and both keys in one record, so a reader always gets a matching set. The
     * id does not include the secrets, so a changed secret only takes effect after clear().
     */
    private static volatile Derived derived;

    private CoordShroud() {
    }

    /** Scramble while enabled and not currently revealing. */
    public static boolean active() {
        HideMeConfig c = HideMeConfig.get();
        return c.enabled && c.debugScreen && !MaskSession.revealing();
    }

    /**
     * Rewrites the position lines in debug screen text, keeping any leading formatting codes.
     */
    public static List<String> rewrite(List<String> lines) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        class_638 world = client.field_1687;
        if (player == null || world == null) {
            return lines;
        }

        // The real position is scrambled once per call, so every rewritten line shows the same
        // fake position.
        class_2338 real = player.method_24515();
        class_2338 fake = scramble(real);
        List<String> out = new ArrayList<>(lines.size());
        for (String line : lines) {
            // Leading formatting codes are cut off before matching the prefixes and then put back
            // in front of the rewritten text.
            int lead = leadingFormatting(line);
            String rewritten = rewriteLine(line.substring(lead), player, fake);
            if (rewritten != null) {
                out.add(line.substring(0, lead) + rewritten);
            } else if (HideMeConfig.get().debugScreenStrict && quotesRealPosition(line, real)) {
                // Strict mode drops any other line that still quotes a real coordinate.
            } else {
                out.add(line);
            }
        }
        return out;
    }

    /** Returns the scrambled replacement for a known position line, or null to leave the line untouched. */
    private static String rewriteLine(String line, class_746 player, class_2338 fake) {
        // The fake block position gets the real sub-block fraction added, so small movements still
        // show. Real x 12.75 with fake x -4031 prints -4030.250.
        if (line.startsWith("XYZ: ")) {
            return String.format(Locale.ROOT, "XYZ: %.3f / %.5f / %.3f",
                    fake.method_10263() + frac(player.method_23317()),
                    fake.method_10264() + frac(player.method_23318()),
                    fake.method_10260() + frac(player.method_23321()));
        }
        if (line.startsWith("Block: ")) {
            // The bracketed values are the position within the chunk. floorMod keeps them in 0..15
            // for negatives, so -17 gives 15.
            return String.format(Locale.ROOT, "Block: %d %d %d [%d %d %d]",
                    fake.method_10263(), fake.method_10264(), fake.method_10260(),
                    Math.floorMod(fake.method_10263(), 16), Math.floorMod(fake.method_10264(), 16),
                    Math.floorMod(fake.method_10260(), 16));
        }
        if (line.startsWith("Chunk: ")) {
            // An arithmetic shift rounds toward negative infinity, so fake x -17 gives chunk -2.
            // Its region index is -2 >> 5 = -1, and its slot within the region is floorMod(-2, 32)
            // = 30.
            int cx = fake.method_10263() >> 4;
            int cy = fake.method_10264() >> 4;
            int cz = fake.method_10260() >> 4;
            return String.format(Locale.ROOT, "Chunk: %d %d %d [%d %d in r.%d.%d.mca]",
                    cx, cy, cz, Math.floorMod(cx, 32), Math.floorMod(cz, 32), cx >> 5, cz >> 5);
        }
        if (line.startsWith("Chunk-relative: ")) {
            return String.format(Locale.ROOT, "Chunk-relative: %d %d %d",
                    Math.floorMod(fake.method_10263(), 16), Math.floorMod(fake.method_10264(), 16),
                    Math.floorMod(fake.method_10260(), 16));
        }
        if (line.startsWith("Targeted Block: ")) {
            return retarget(line, "Targeted Block: ");
        }
        if (line.startsWith("Targeted Fluid: ")) {
            return retarget(line, "Targeted Fluid: ");
        }
        // Biome and local difficulty are replaced whole rather than scrambled.
        if (line.startsWith("Biome: ")) {
            return "Biome: hidden";
        }
        if (line.startsWith("Local Difficulty: ")) {
            return "Local Difficulty: hidden";
        }
        return null;
    }

    /** Length of leading section-sign formatting codes. */
    private static int leadingFormatting(String line) {
        int at = 0;
        // Skips section-sign plus code pairs. A lone section sign at the very end is not counted.
        while (at + 1 < line.length() && line.charAt(at) == '\u00A7') {
            at += 2;
        }
        return at;
    }

    /** Rewrites a "label x, y, z" line whose coordinates are block locations, or hides them if they don't parse. */
    private static String retarget(String line, String prefix) {
        // Splits on commas or whitespace. Fewer than three tokens, or any token that is not an
        // integer, makes the line "hidden".
        String[] parts = line.substring(prefix.length()).trim().split("[,\\s]+");
        if (parts.length < 3) {
            return prefix + "hidden";
        }
        try {
            // Uses the same scramble as the player, so the same targeted block always shows the
            // same fake location.
            class_2338 fake = scramble(new class_2338(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
            return prefix + fake.method_10263() + ", " + fake.method_10264() + ", " + fake.method_10260();
        } catch (NumberFormatException e) {
            return prefix + "hidden";
        }
    }

    /** Maps a real position to a scrambled onscreen one, deterministically for the current world. */
    public static class_2338 scramble(class_2338 real) {
        // Without a world there is nothing to key on, so the real position is returned.
        class_310 client = class_310.method_1551();
        class_638 world = client.field_1687;
        HideMeConfig config = HideMeConfig.get();
        if (world == null) {
            return real;
        }
        Derived keys = keys(client, world, config);
        // Each axis draws from a differently mixed hash rather than consecutive remainders of one value.
        long hx = Mix.hash(keys.hi, keys.lo, real.method_10263(), real.method_10264(), real.method_10260());
        long hz = Mix.hash(keys.lo, keys.hi, real.method_10260(), real.method_10264(), real.method_10263());
        long hy = Mix.hash(~keys.hi, ~keys.lo, real.method_10264(), real.method_10263(), real.method_10260());
        // The hash is taken as unsigned, so the remainder lies in [0, 2,000,000), and subtracting
        // the range gives [-1,000,000, 1,000,000). That always fits in an int.
        int x = (int) Long.remainderUnsigned(hx, 2 * HORIZONTAL_RANGE) - HORIZONTAL_RANGE;
        int z = (int) Long.remainderUnsigned(hz, 2 * HORIZONTAL_RANGE) - HORIZONTAL_RANGE;

        // Y is either kept or drawn from the world's build height.
        int y = config.debugScreenKeepY
                ? real.method_10264()
                : world.method_31607() + (int) Long.remainderUnsigned(hy, Math.max(1, world.method_31605()));
        return new class_2338(x, y, z);
    }

    private static Derived keys(class_310 client, class_638 world, HideMeConfig config) {
        // Cache key is the server address (or "singleplayer") plus the dimension, so each
        // dimension gets its own keys.
        String id = worldId(client) + "/" + world.method_27983().method_29177();
        Derived cached = derived;
        if (cached != null && cached.world.equals(id)) {
            return cached;
        }
        // Same salt and key derivation as Grain and MaskContext, so all three produce identical
        // keys for one world.
        long salt = Mix.mix(Mix.mix(worldId(client)) ^ Mix.mix(world.method_27983().method_29177().toString()));
        Derived fresh = new Derived(id, Mix.mix(config.secretHi() ^ ~salt), Mix.mix(config.secretLo() ^ salt));
        derived = fresh;
        return fresh;
    }

    /** Drops the cached keys. */
    public static void clear() {
        derived = null;
    }

    /**
     * Whether a line quotes the true value of any axis.
     */
    private static boolean quotesRealPosition(String line, class_2338 real) {
        return quotes(line, real.method_10263()) || quotes(line, real.method_10264()) || quotes(line, real.method_10260());
    }

    /** Whole-number match of values of magnitude 100 or more, so a value inside a longer number doesn't count. */
    private static boolean quotes(String line, int value) {
        if (Math.abs(value) < 100) {
            return false;
        }
        String needle = Integer.toString(value);
        int from = 0;
        while (true) {
            int at = line.indexOf(needle, from);
            if (at < 0) {
                return false;
            }
            // '.' and '-' count as part of a number, so 1234 does not match inside "1234.5" or
            // "-1234".
            boolean leftClear = at == 0 || !isNumeric(line.charAt(at - 1));
            int end = at + needle.length();
            boolean rightClear = end >= line.length() || !isNumeric(line.charAt(end));
            if (leftClear && rightClear) {
                return true;
            }
            // Advances by one character so that overlapping occurrences are still checked.
            from = at + 1;
        }
    }

    private static boolean isNumeric(char c) {
        return (c >= '0' && c <= '9') || c == '.' || c == '-';
    }

    private static double frac(double value) {
        return value - Math.floor(value);
    }

    private static String worldId(class_310 client) {
        class_642 server = client.method_1558();
        return server != null && server.field_3761 != null ? server.field_3761 : "singleplayer";
    }
}
