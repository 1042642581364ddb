// The Fabric Loader stand-in: answers the loader API for the mods present on this run (minecraft, hideme, and kui
// and sodium only when the system properties standin.kui / standin.sodium give their versions), and starts the game:
// it applies hideme.mixins.json with the real Mixin and MixinExtras and loads the game through a transforming
// class loader, then creates the entrypoints that fabric.mod.json names.
package net.fabricmc.loader.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Loader implements FabricLoader {
    public static final Loader INSTANCE = new Loader();

    private GameClassLoader gameClassLoader;

    private Loader() {
    }

    /** The game directory: the system property standin.gameDir, or run. */
    public Path gameDir() {
        return Path.of(System.getProperty("standin.gameDir", "run"));
    }

    @Override
    public Path getConfigDir() {
        return gameDir().resolve("config");
    }

    private static String versionOf(String id) {
        return switch (id) {
            case "minecraft" -> System.getProperty("standin.minecraft", "1.21.10");
            case "hideme" -> "1.0.0";
            case "kui", "sodium" -> System.getProperty("standin." + id);
            default -> null;
        };
    }

    @Override
    public boolean isModLoaded(String id) {
        return versionOf(id) != null;
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        String text = versionOf(id);
        if (text == null) {
            return Optional.empty();
        }
        Version version;
        try {
            version = SemVer.parse(text);
        } catch (VersionParsingException notSemantic) {
            version = new PlainVersion(text);
        }
        Version found = version;
        return Optional.of(() -> () -> found);
    }

    /** A version that is not semantic, kept as its text. */
    private record PlainVersion(String text) implements Version {
        @Override
        public String getFriendlyString() {
            return text;
        }

        @Override
        public int compareTo(Version other) {
            return text.compareTo(other.getFriendlyString());
        }
    }

    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        ClassLoader game = gameClassLoader();
        List<T> entrypoints = new ArrayList<>();
        try (Reader reader = new InputStreamReader(game.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
            for (var name : mod.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
                entrypoints.add(type.cast(Class.forName(name.getAsString(), true, game).getConstructor().newInstance()));
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create the " + key + " entrypoints", e);
        }
        return entrypoints;
    }

    /** The class loader the game runs in, with the mixins applied; boots Mixin on the first call. */
    public synchronized ClassLoader gameClassLoader() {
        if (gameClassLoader == null) {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Mixins.addConfiguration("hideme.mixins.json");
            gameClassLoader = new GameClassLoader(Loader.class.getClassLoader(), MixinService.createTransformer());
            try {
                // Without the move to DEFAULT nothing is applied.
                Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
                gotoPhase.setAccessible(true);
                gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
                gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not start Mixin", e);
            }
            MixinExtrasBootstrap.init();
        }
        return gameClassLoader;
    }
}
