package dev.hideme;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;

import net.fabricmc.loader.api.FabricLoader;

/** The mod config, stored as hideme.json in the config directory. */
public final class HideMeConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("hideme.json");
    private static HideMeConfig instance;

    /** How the reveal key behaves. */
    public enum RevealMode {
        HOLD("Hold"),
        TOGGLE("Toggle");

        private final String label;

        RevealMode(String label) {
            this.label = label;
        }

        public String label() {
            return label;
        }

        public RevealMode next() {
            // Cycles in declaration order and wraps round, HOLD to TOGGLE to HOLD, so a new
            // constant joins the cycle.
            return values()[(ordinal() + 1) % values().length];
        }
    }

    /** Master switch. */
    public boolean enabled = true;

    public boolean overworld = true;
    public boolean nether = true;
    public boolean variants = true;
    public boolean plants = true;
    public boolean clouds = true;

    /** Options for the F3 debug screen. */
    public boolean debugScreen = true;

    public boolean debugScreenKeepY = false;
    public boolean debugScreenStrict = true;

    /**
     * How the reveal key works. Hold reveals while the key is held and restores the
     * moment it is released. Toggle flips the state that
     * {@link dev.hideme.mask.MaskSession#revealing()} reports on each press.
     */
    public RevealMode revealMode = RevealMode.HOLD;

    /**
     * Both halves stay zero until a key is generated, and ensureSecret never leaves the pair at
     * 0,0.
     */
    public long secretHi;
    public long secretLo;

    /** High half of the 128-bit disguise key, generated on first use. */
    public long secretHi() {
        ensureSecret();
        return secretHi;
    }

    public long secretLo() {
        ensureSecret();
        return secretLo;
    }

    private void ensureSecret() {
        // Either half being non-zero counts as an existing key.
        if (secretHi != 0 || secretLo != 0) {
            return;
        }
        // SecureRandom, because java.util.Random's seed is only 48 bits.
        SecureRandom random = new SecureRandom();
        // Redraws the one result that would read as no key, so the next call does not generate
        // again.
        do {
            secretHi = random.nextLong();
            secretLo = random.nextLong();
        } while (secretHi == 0 && secretLo == 0);
        // Saves at once so the same key returns on the next launch; a failed save is only logged,
        // and the key then lasts this session.
        save();
        HideMeClient.LOGGER.info("[Hide Me] Generated a new 128-bit disguise key");
    }

    /** Throws the current key away and generates a fresh one. */
    public void reroll() {
        // Zeroing both halves is what makes ensureSecret draw a new key.
        secretHi = 0;
        secretLo = 0;
        ensureSecret();
    }

    /** Fills in values the file left out. */
    public HideMeConfig sanitized() {
        // An unknown constant name or an explicit null in the file arrives here as null.
        if (revealMode == null) {
            revealMode = RevealMode.HOLD;
        }
        return this;
    }

    public static HideMeConfig get() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    private static HideMeConfig load() {
        try {
            if (Files.exists(PATH)) {
                // fromJson returns null for an empty file, and that case falls through to the
                // defaults.
                HideMeConfig loaded = GSON.fromJson(Files.readString(PATH), HideMeConfig.class);
                if (loaded != null) {
                    return loaded.sanitized();
                }
            }
        } catch (Exception e) {
            // A malformed file is left as it is until the next save overwrites it.
            HideMeClient.LOGGER.warn("[Hide Me] Could not read config, using defaults", e);
        }
        return new HideMeConfig();
    }

    public void save() {
        try {
            Files.createDirectories(PATH.getParent());
            Files.writeString(PATH, GSON.toJson(this));
        } catch (Exception e) {
            HideMeClient.LOGGER.error("[Hide Me] Could not write config", e);
        }
    }
}
