/*
 * Checks how config/hideme.json is read at launch: a missing, empty or malformed file gives
 * defaults, the key pair is drawn once and read back after a reload, and a reroll is saved. load
 * clears the static instance by reflection so that get() builds the config again from the file.
 * Each default comparison goes through the Gson text of a freshly built config.
 */
package dev.hideme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** config/hideme.json as each launch reads it. */
class ConfigTest {
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("hideme.json");
    /**
     * The Gson text of a freshly built config, which every loaded config is compared against.
     */
    private static final String DEFAULTS = new Gson().toJson(new HideMeConfig());

    @BeforeAll
    static void start() throws Exception {
        // The client is started before any file work, and the config folder is created so that
        // writeString has somewhere to write.
        Game.client();
        Files.createDirectories(FILE.getParent());
    }

    /** Reads the file afresh, as the next launch does. */
    private static HideMeConfig load() throws ReflectiveOperationException {
        Field instance = HideMeConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the static field cleared, get() has to build the config again from the file.
        instance.set(null, null);
        return HideMeConfig.get();
    }

    @Test
    void keyIsDrawnOnceSavedAndReadBackAndNewKeyReplacesIt() throws Exception {
        Files.deleteIfExists(FILE);
        HideMeConfig config = load();
        assertEquals(DEFAULTS, new Gson().toJson(config));
        // Loading a missing file gives defaults and does not write the file.
        assertFalse(Files.exists(FILE));

        // Reading the key halves draws them, and the reload returning the same pair shows they
        // were saved.
        long hi = config.secretHi();
        long lo = config.secretLo();
        assertTrue(hi != 0 || lo != 0);
        HideMeConfig next = load();
        assertEquals(hi, next.secretHi());
        assertEquals(lo, next.secretLo());

        // reroll changes both halves, and the new low half survives a reload.
        next.reroll();
        assertNotEquals(hi, next.secretHi());
        assertNotEquals(lo, next.secretLo());
        assertEquals(next.secretLo(), load().secretLo());
    }

    @Test
    void emptyMalformedAndUnknownModeFilesGiveDefaults() throws Exception {
        Files.writeString(FILE, "");
        assertEquals(DEFAULTS, new Gson().toJson(load()));

        // Malformed JSON gives defaults, leaves the file exactly as it was written, and logs the
        // message.
        Files.writeString(FILE, "{ \"enabled\": fals");
        assertEquals(DEFAULTS, new Gson().toJson(load()));
        assertEquals("{ \"enabled\": fals", Files.readString(FILE));
        assertTrue(Game.log().contains("[Hide Me] Could not read config, using defaults"));

        // An unknown revealMode falls back to HOLD while the other fields in the same file still
        // load.
        Files.writeString(FILE, "{ \"revealMode\": \"SIDEWAYS\", \"clouds\": false }");
        HideMeConfig config = load();
        assertEquals(HideMeConfig.RevealMode.HOLD, config.revealMode);
        assertFalse(config.clouds);
    }
}
