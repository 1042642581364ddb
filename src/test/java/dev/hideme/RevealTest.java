/*
 * Drives the reveal key through key presses and ticks and checks the session around it: hold mode
 * shows the true floor and the vanilla rotation seed only while the key is held, toggle mode flips
 * on an odd count of presses, the overlay is drawn over the HUD while revealing, and joining or
 * disconnecting rebuilds or clears the session. The setup puts the mode back to HOLD because some
 * tests switch to TOGGLE. showsRealFloor compares the chunk region's reads with the world's along
 * a diagonal of the floor band.
 */
package dev.hideme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.hideme.coords.CoordShroud;
import dev.hideme.mask.MaskSession;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_853;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The reveal key, its overlay, and the session around them, driven through the client's input and ticks. */
class RevealTest {
    private static final int B = 'B';
    private final class_310 client = Game.client();
    /**
     * The stone's rotation seed tells the keyed world from the vanilla one.
     */
    private final class_2338 stone = new class_2338(3, 64, 5);

    @BeforeEach
    void holdMode() {
        HideMeConfig.get().revealMode = HideMeConfig.RevealMode.HOLD;
    }

    private boolean showsRealFloor(class_638 world) {
        class_853 region = new class_853(world);
        for (int x = 0; x < 16; x++) {
            // On row -63 with x equal to z, (x + z + 1) is always odd, so Game.world placed filler
            // on every block of this diagonal.
            class_2338 pos = new class_2338(x, -63, x);
            if (region.method_8320(pos) != world.method_8320(pos)) {
                return false;
            }
        }
        return true;
    }

    private void press(int times) {
        for (int i = 0; i < times; i++) {
            client.pressKey(B);
            client.releaseKey(B);
        }
        // Every press lands before the single tick, so that tick sees the whole count.
        client.tick();
    }

    @Test
    void holdingTheKeyShowsTheTrueWorldUntilReleased() {
        class_638 world = Game.join(class_1937.field_25179);
        long keyed = class_2246.STONE.method_9564().method_26190(stone);
        // Cleared so the assertion below sees only requests made by the reveal.
        client.field_1769.scheduled.clear();

        client.pressKey(B);
        client.tick();
        assertTrue(MaskSession.revealing());
        assertTrue(showsRealFloor(world));
        assertNotEquals(keyed, class_2246.STONE.method_9564().method_26190(stone));
        // The floor band's sections (y -63 to -60 is section -4) were asked to re-mesh.
        assertTrue(client.field_1769.scheduled.stream().anyMatch(request -> request.minY() == -4 && request.maxY() == -4));

        client.releaseKey(B);
        client.tick();
        assertFalse(MaskSession.revealing());
        assertFalse(showsRealFloor(world));
        // After release the keyed seed comes back.
        assertEquals(keyed, class_2246.STONE.method_9564().method_26190(stone));
    }

    @Test
    void toggleFlipsOnAnOddCountOfPressesInATick() {
        Game.join(class_1937.field_25179);
        HideMeConfig.get().revealMode = HideMeConfig.RevealMode.TOGGLE;
        // One press flips to revealing, two presses cancel out, and three flip back.
        press(1);
        assertTrue(MaskSession.revealing());
        press(2);
        assertTrue(MaskSession.revealing());
        press(3);
        assertFalse(MaskSession.revealing());
    }

    @Test
    void overlayIsDrawnOverTheHudOnlyWhileRevealingWithAPlayer() {
        Game.join(class_1937.field_25179);
        // Before the key is pressed, the label is not drawn.
        assertFalse(client.render().texts().contains("REVEALING TRUE WORLD"));

        client.pressKey(B);
        client.tick();
        class_332 frame = client.render();
        // The HUD's own hotbar comes first, then the glow rings and the label.
        assertTrue(frame.drawn.get(0) instanceof class_332.Fill hotbar && hotbar.color() == 0x80000000);
        assertTrue(frame.drawn.stream().anyMatch(draw -> draw instanceof class_332.Fill ring
                && ring.y1() == 0 && (ring.color() & 0xFFFFFF) == 0xD29922));
        assertTrue(frame.drawn.get(frame.drawn.size() - 1) instanceof class_332.Text label
                && label.text().equals("REVEALING TRUE WORLD"));

        client.field_1724 = null;
        // A fresh context with no player receives only a single draw, so neither the rings nor the
        // label are drawn.
        class_332 noPlayer = new class_332(class_310.WIDTH, class_310.HEIGHT);
        client.field_1705.method_1753(noPlayer, null);
        assertEquals(1, noPlayer.drawn.size());
        client.releaseKey(B);
    }

    @Test
    void changingWorldRebuildsAndDisconnectingClearsTheSession() {
        class_638 world = Game.join(class_1937.field_25179);
        client.field_1724.setPos(1234.5, 70, -5678.5);
        // The scramble of the real block, as the player's -5678.5 rounds down to -5678.
        class_2338 shown = CoordShroud.scramble(new class_2338(1234, 70, -5678));
        // Changing the key alone leaves the scramble as it was until the session is rebuilt.
        HideMeConfig.get().secretHi++;
        assertEquals(shown, CoordShroud.scramble(new class_2338(1234, 70, -5678)));

        // A new world of the same dimension on the same connection: the mask is rebuilt, the F3 keys dropped.
        client.joinWorld(Game.world(class_1937.field_25180), null);
        client.tick();
        // The roof flag follows the world just joined, which shows that the mask was rebuilt each
        // time.
        assertTrue(MaskSession.context().hasRoof());
        client.joinWorld(world, null);
        client.tick();
        assertFalse(MaskSession.context().hasRoof());
        assertNotEquals(shown, CoordShroud.scramble(new class_2338(1234, 70, -5678)));

        client.disconnect();
        // After disconnecting, the session is no longer active.
        assertFalse(MaskSession.active());
    }

    @Test
    void disconnectingWhileRevealingStartsTheNextWorldMasked() {
        Game.join(class_1937.field_25179);
        HideMeConfig.get().revealMode = HideMeConfig.RevealMode.TOGGLE;
        // Toggled into revealing, so the recorded seed is the vanilla one.
        press(1);
        long vanilla = class_2246.STONE.method_9564().method_26190(stone);

        // join disconnects first, and the new world starts masked and not revealing.
        class_638 next = Game.join(class_1937.field_25179);
        assertFalse(MaskSession.revealing());
        assertFalse(showsRealFloor(next));
        assertNotEquals(vanilla, class_2246.STONE.method_9564().method_26190(stone));
    }
}
