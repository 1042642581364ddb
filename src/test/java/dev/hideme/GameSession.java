/*
 * Before any test runs, deletes the game directory's contents and makes the loader's game class
 * loader the thread's context loader, so the tests start from an empty directory and load game
 * classes through it.
 */
package dev.hideme;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.fabricmc.loader.standin.Loader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Runs the tests inside the stand-in game's class loader, with the mixins applied, from an empty game directory. */
public class GameSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        Path gameDir = Loader.INSTANCE.gameDir();
        if (Files.exists(gameDir)) {
            try (Stream<Path> files = Files.walk(gameDir)) {
                // Reverse order visits children before their folder, so each directory is empty by
                // the time it is deleted.
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        Thread.currentThread().setContextClassLoader(Loader.INSTANCE.gameClassLoader());
    }
}
