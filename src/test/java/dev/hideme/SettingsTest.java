/*
 * Drives the settings key, the settings screen and the reveal key rebinding through key presses
 * and clicks, and checks that each action is saved to hideme.json or options.txt and applied to
 * the session right away. button finds a widget by the start of its label, click presses one pixel
 * inside its corner, screenText draws only the open screen into a fresh context, and saved reads
 * the JSON file again. Each test sets up the screen and world state it needs instead of relying on
 * order.
 */
package dev.hideme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.hideme.mask.MaskSession;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

/** The settings key, the settings screen and the reveal key rebinding, driven by key presses and clicks. */
class SettingsTest {
    private static final int ESCAPE = 256;
    private final class_310 client = Game.client();
    /**
     * An empty screen that Back and Escape should return to.
     */
    private final class_437 parent = new class_437(class_2561.method_43470("Parent")) {
    };

    private class_4185 button(String prefix) {
        for (class_364 child : client.field_1755.field_22786) {
            if (child instanceof class_4185 button && button.method_25369().getString().startsWith(prefix)) {
                return button;
            }
        }
        throw new AssertionError("No button " + prefix);
    }

    private void click(String prefix) {
        class_4185 button = button(prefix);
        // One pixel inside the button's top-left corner, using mouse button 0.
        client.click(button.method_46426() + 1, button.method_46427() + 1, 0);
    }

    /** The text the open screen draws, without the world behind it. */
    private List<String> screenText() {
        class_332 context = new class_332(class_310.WIDTH, class_310.HEIGHT);
        client.field_1755.method_25394(context, 0, 0, 0f);
        return context.texts();
    }

    private static JsonObject saved() throws Exception {
        return JsonParser.parseString(Files.readString(FabricLoader.getInstance().getConfigDir().resolve("hideme.json")))
                .getAsJsonObject();
    }

    @Test
    void settingsKeyOpensTheScreenOnlyWhenNoneIsOpen() {
        client.method_1507(null);
        // Binds SETTINGS to O so the press below reaches it.
        HideMeClient.SETTINGS.method_1422(class_3675.class_307.field_1668.method_1447('O'));
        class_304.method_1426();
        client.pressKey('O');
        client.tick();
        assertInstanceOf(SettingsScreen.class, client.field_1755);

        // A press made before another screen opened is dropped, not kept for when it closes.
        client.method_1507(null);
        client.pressKey('O');
        client.method_1507(parent);
        client.tick();
        // The pending press did not replace the parent, and after the parent closes nothing opens
        // on the next tick.
        assertSame(parent, client.field_1755);
        client.method_1507(null);
        client.tick();
        assertNull(client.field_1755);
    }

    @Test
    void everyToggleFlipsSavesAndAppliesAtOnce() throws Exception {
        Game.join(class_1937.field_25179);
        client.method_1507(new SettingsScreen(parent));
        // Each button label maps to the JSON field it saves to, for nine toggles.
        Map<String, String> toggles = Map.of("Hide Me", "enabled", "Rotations", "variants", "Plant jitter", "plants",
                "Cloud phase", "clouds", "Overworld floor", "overworld", "Nether roof", "nether",
                "Scramble F3", "debugScreen", "Keep real Y", "debugScreenKeepY", "Redact unknown", "debugScreenStrict");
        for (var toggle : toggles.entrySet()) {
            // Each toggle is clicked twice and checked between the clicks, so the config ends the
            // loop as it began.
            boolean was = saved().get(toggle.getValue()).getAsBoolean();
            click(toggle.getKey() + ": ");
            assertEquals(!was, saved().get(toggle.getValue()).getAsBoolean(), toggle.getKey());
            // The label shows the new state, so a toggle that was off now reads ON.
            assertEquals(toggle.getKey() + ": " + (was ? "OFF" : "ON"), button(toggle.getKey() + ": ").method_25369().getString());
            if (toggle.getKey().equals("Overworld floor")) {
                // With the overworld floor off in the overworld, the session stops being active.
                assertFalse(MaskSession.active());
            }
            click(toggle.getKey() + ": ");
        }
        // With every toggle restored, the session is active again.
        assertTrue(MaskSession.active());

        click("Mode: ");
        assertEquals("Mode: Toggle", button("Mode: ").method_25369().getString());
        assertEquals("TOGGLE", saved().get("revealMode").getAsString());
        click("Mode: ");
        assertEquals(HideMeConfig.RevealMode.HOLD, HideMeConfig.get().revealMode);

        long hi = saved().get("secretHi").getAsLong();
        long lo = saved().get("secretLo").getAsLong();
        // New key changes both saved halves.
        click("New key");
        assertNotEquals(hi, saved().get("secretHi").getAsLong());
        assertNotEquals(lo, saved().get("secretLo").getAsLong());

        click("Back");
        assertSame(parent, client.field_1755);
        client.method_1507(new SettingsScreen(parent));
        // Escape returns to the parent just as Back does.
        client.pressKey(ESCAPE);
        assertSame(parent, client.field_1755);
    }

    @Test
    void statusReportsWhatWasObserved() {
        HideMeConfig config = HideMeConfig.get();
        // Leaving any world first lets the status read Idle.
        if (client.field_1687 != null) {
            client.disconnect();
        }
        SettingsScreen screen = new SettingsScreen(null);
        client.method_1507(screen);
        // Opening the same screen twice must not duplicate its widgets, so Block grain appears
        // only once.
        client.method_1507(screen);
        List<String> idle = screenText();
        assertEquals(1, idle.stream().filter("Block grain"::equals).count());
        assertTrue(idle.containsAll(List.of("Hide Me", "Bedrock", "Debug screen", "Reveal", "Idle")));

        Game.join(class_1937.field_25179);
        client.method_1507(screen);
        // Right after joining the grain is not yet confirmed, and a single rendered frame confirms
        // it.
        assertTrue(screenText().contains("On, not yet confirmed"));
        client.render();
        assertTrue(screenText().contains("Active: block grain confirmed"));
        config.enabled = false;
        // Switching enabled off changes the status without reopening the screen.
        assertTrue(screenText().contains("Off"));
        config.enabled = true;

        Game.join(class_1937.field_25181);
        // In the End with the grain toggles off, the status says nothing is applied there, and
        // revealing takes precedence over that.
        config.variants = config.plants = config.clouds = false;
        MaskSession.apply();
        client.method_1507(screen);
        assertTrue(screenText().contains("Not applied in the End"));
        MaskSession.setRevealing(true);
        assertTrue(screenText().contains("Revealing true world"));
        // Set back so later tests do not start revealing.
        MaskSession.setRevealing(false);
    }

    @Test
    void revealKeyRebindsToAKeyAMouseButtonOrNothing() throws Exception {
        client.method_1507(new SettingsScreen(parent));
        click("Reveal key: ");
        // Clicking puts the button into waiting for the next key or mouse button.
        assertEquals("Reveal key: press a key", button("Reveal key: ").method_25369().getString());
        client.pressKey('G');
        assertEquals("key.keyboard.g", HideMeClient.REVEAL.method_1428());
        // The binding is written to options.txt, which sits beside the config folder.
        assertTrue(Files.readAllLines(FabricLoader.getInstance().getConfigDir().resolveSibling("options.txt"))
                .contains("key_key.hideme.reveal:key.keyboard.g"));
        assertEquals("Reveal key: G", button("Reveal key: ").method_25369().getString());

        click("Reveal key: ");
        // Mouse button 3 is bound as key.mouse.4.
        client.click(0, 0, 3);
        assertEquals("key.mouse.4", HideMeClient.REVEAL.method_1428());

        click("Reveal key: ");
        // Escape while waiting makes method_1415 return true and leaves the settings screen open.
        client.pressKey(ESCAPE);
        assertTrue(HideMeClient.REVEAL.method_1415());
        assertInstanceOf(SettingsScreen.class, client.field_1755);

        // W is the forward key as well, so the label shows it in red.
        click("Reveal key: ");
        client.pressKey('W');
        assertTrue(client.render().drawn.stream().anyMatch(draw -> draw instanceof class_332.Text text
                && text.text().equals("W") && text.color() == 0xFFFF5555));
    }
}
