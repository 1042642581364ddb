package dev.hideme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.hideme.mask.MaskSession;
import dev.kui.api.KuiMod;

import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_853;

import org.junit.jupiter.api.Test;

class StartTest {
    /**
     * Each call creates new entrypoint instances from fabric.mod.json in the game class loader and
     * runs their start-up again.
     */
    private static void startAgain() {
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
    }

    @Test
    void startRegistersBindingsAndListenersAndLogsWhatItFound() {
        class_310 client = Game.client();
        assertTrue(Arrays.asList(client.field_1690.field_1839).containsAll(List.of(HideMeClient.REVEAL, HideMeClient.SETTINGS)));
        assertEquals("key.keyboard.b", HideMeClient.REVEAL.method_1428());
        assertTrue(HideMeClient.SETTINGS.method_1415());
        assertSame(HideMeClient.REVEAL.getCategory(), HideMeClient.SETTINGS.getCategory());
        // These two lines are the ones start-up logs when the loader reports neither kUI nor
        // Sodium.
        assertTrue(Game.log().contains("[Hide Me] kUI not installed, settings open from the keybind instead"));
        assertTrue(Game.log().contains("[Hide Me] Ready, using the vanilla renderer"));

        // The tick listener builds the mask on arrival, and the disconnect listener clears it.
        class_638 world = Game.join(class_1937.field_25179);
        assertTrue(MaskSession.active());
        client.disconnect();
        assertFalse(MaskSession.active());

        // The mixins are applied: some bedrock in the floor band is drawn as something else.
        class_853 region = new class_853(world);
        // The disconnect cleared the mask, so the world is joined and one tick is run to rebuild
        // it before the region is read.
        client.joinWorld(world, null);
        client.tick();
        boolean disguised = false;
        for (int x = 0; x < 16; x++) {
            class_2338 pos = new class_2338(x, -63, 0);
            // States are compared by identity, and one differing state among the sixteen positions
            // along x at y -63 is enough.
            disguised |= region.method_8320(pos) != world.method_8320(pos);
        }
        assertTrue(disguised);
    }

    @Test
    void kuiHubEntryOnlyAtASupportedVersion() {
        Game.client();
        System.setProperty("standin.kui", "0.9.0");
        startAgain();
        assertTrue(Game.log().contains("[Hide Me] kUI 0.9.0 is too old, settings open from the keybind instead"));
        assertTrue(KuiMod.HUB.isEmpty());

        System.setProperty("standin.kui", "1.2.0");
        System.setProperty("standin.sodium", "0.6.0");
        startAgain();
        assertTrue(Game.log().contains("[Hide Me] Registered with kUI"));
        assertTrue(Game.log().contains("[Hide Me] Ready, using the Sodium renderer"));
        // The 0.9.0 run added no entry, so the first entry comes from the 1.2.0 run.
        KuiMod entry = KuiMod.HUB.get(0);
        assertEquals("Hide Me", entry.name);
        assertEquals(HideMeClient.ACCENT, entry.accent);
        entry.openSettings(null);
        assertInstanceOf(SettingsScreen.class, Game.client().field_1755);
        assertNotEquals(0, Game.client().field_1755.field_22786.size());
    }
}
