/*
 * Checks, through rendered frames, that the clouds are drawn from a camera moved by whole 12-block
 * cells that follow the key, and that the debug screen shows one scrambled position, hides biome
 * and difficulty, and drops lines quoting the real x. Each test starts from a setup that fixes
 * both key halves, joins a world and puts the player at 1234.5, 70, -5678.25, so the scrambled
 * values repeat from run to run and the real ones are known. Config flags switched inside a test
 * are set back before it ends.
 */
package dev.hideme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.hideme.coords.CoordShroud;
import dev.hideme.mask.MaskSession;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Cloud phase and the F3 scramble, as the cloud renderer and the debug HUD draw them. */
class CloudsAndDebugTest {
    private final class_310 client = Game.client();
    private final HideMeConfig config = HideMeConfig.get();

    @BeforeEach
    void playerAtAKnownPosition() {
        // Both key halves are fixed before joining, so the cloud shift and the scrambled positions
        // come out the same on every run until a test rerolls.
        config.secretHi = 0x1234_5678_9ABC_DEF0L;
        config.secretLo = 0x0FED_CBA9_8765_4321L;
        Game.join(class_1937.field_25179);
        // The fractional x and z are what cloudShift subtracts back out and what the XYZ line is
        // checked against digit for digit.
        client.field_1724.setPos(1234.5, 70, -5678.25);
        // The debug screen must be shown for render to produce the lines that debugLines reads.
        client.field_1705.debugShown = true;
    }

    /**
     * Renders one frame and returns how far the clouds' drawn-from position sits from the real x
     * and z; a drawn x of 1258.5, for example, gives 24, two cells.
     */
    private double[] cloudShift() {
        client.render();
        class_243 drawnFrom = client.field_1769.clouds.drawnFrom;
        // The z offset adds 5678.25 because the real z is -5678.25.
        return new double[] {drawnFrom.field_1352 - 1234.5, drawnFrom.field_1350 + 5678.25};
    }

    private List<String> debugLines() {
        return client.render().texts();
    }

    private static String line(List<String> lines, String prefix) {
        // orElseThrow makes a missing line fail the test instead of comparing against null.
        return lines.stream().filter(text -> text.startsWith(prefix)).findFirst().orElseThrow();
    }

    @Test
    void cloudsAreDrawnFromACameraMovedByWholeKeyedCells() {
        double[] shift = cloudShift();
        // Both offsets must be whole cells, and their nonzero sum shows at least one axis really
        // moved.
        assertTrue(shift[0] % 12 == 0 && shift[1] % 12 == 0 && shift[0] + shift[1] != 0);
        config.reroll();
        // The new key reaches the clouds only after apply, so the next shift must differ.
        MaskSession.apply();
        assertFalse(Arrays.equals(shift, cloudShift()));

        // Switching clouds off zeroes the shift, and so does holding the reveal key for one tick.
        config.clouds = false;
        MaskSession.apply();
        assertEquals(0, cloudShift()[0]);
        config.clouds = true;
        client.pressKey('B');
        client.tick();
        assertEquals(0, cloudShift()[1]);
        // Releasing and ticking leaves the client not revealing for the tests that follow.
        client.releaseKey('B');
        client.tick();
    }

    @Test
    void debugScreenShowsOneKeyedPositionAndHidesBiomeAndDifficulty() {
        // The real block is at z -5679 because -5678.25 rounds down; the expected fake block is
        // scrambled from it.
        class_2338 fake = CoordShroud.scramble(new class_2338(1234, 70, -5679));
        // One added line quotes the real x 1234 as its own number, and the other holds it only
        // inside 12345.
        client.field_1705.debugHud.otherLines.addAll(List.of("Waypoint: 1234 70 -5679", "Seed: 12345"));
        List<String> lines = debugLines();
        int x = fake.method_10263();
        int y = fake.method_10264();
        int z = fake.method_10260();
        // The fake block plus the player's fractions .5, .0 and .75 gives the expected XYZ, so the
        // real offset within the block is kept.
        assertEquals(String.format(Locale.ROOT, "XYZ: %.3f / %.5f / %.3f", x + 0.5, y + 0.0, z + 0.75), line(lines, "XYZ: "));
        assertTrue(line(lines, "Block: ").startsWith("Block: " + x + " " + y + " " + z + " ["));
        // Chunk numbers are the fake block's coordinates shifted right by 4, that is divided by 16
        // rounding down.
        assertTrue(line(lines, "Chunk: ").startsWith("Chunk: " + (x >> 4) + " " + (y >> 4) + " " + (z >> 4) + " ["));
        // The targeted block is the one below the player, at y 69, and it is scrambled on its own.
        class_2338 target = CoordShroud.scramble(new class_2338(1234, 69, -5679));
        assertEquals("\u00A7nTargeted Block: " + target.method_10263() + ", " + target.method_10264() + ", "
                + target.method_10260(), line(lines, "\u00A7nTargeted Block: "));
        assertEquals("Biome: hidden", line(lines, "Biome: "));
        assertEquals("Local Difficulty: hidden", line(lines, "Local Difficulty: "));
        // Redact unknown drops a line quoting the real x, and keeps one holding it inside a longer number.
        assertFalse(lines.contains("Waypoint: 1234 70 -5679"));
        assertTrue(lines.contains("Seed: 12345"));

        // Keep real Y leaves y at 70 while x and z stay scrambled.
        config.debugScreenKeepY = true;
        assertTrue(line(debugLines(), "Block: ").startsWith("Block: " + x + " 70 " + z + " ["));
        config.debugScreenKeepY = false;
        // With strict redaction off, the line quoting the real x is left in.
        config.debugScreenStrict = false;
        assertTrue(debugLines().contains("Waypoint: 1234 70 -5679"));
        config.debugScreenStrict = true;
    }

    @Test
    void debugScreenShowsTheRealLinesWhileRevealingOrSwitchedOff() {
        // The unscrambled XYZ line for the setup position, with three, five and three decimals.
        String real = "XYZ: 1234.500 / 70.00000 / -5678.250";
        // Holding the key shows the real line, releasing it scrambles again, and switching the
        // debug screen option off shows the real line without the key.
        client.pressKey('B');
        client.tick();
        assertEquals(real, line(debugLines(), "XYZ: "));
        client.releaseKey('B');
        client.tick();
        assertNotEquals(real, line(debugLines(), "XYZ: "));
        config.debugScreen = false;
        assertEquals(real, line(debugLines(), "XYZ: "));
        config.debugScreen = true;
    }
}
