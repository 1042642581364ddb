// Part of the Fabric Loader stand-in: loads the game, the mod and the other mods' classes itself, each through the
// Mixin transformer; Java, Mixin, the libraries and the loader come from the parent.
package net.fabricmc.loader.standin;

import java.io.IOException;
import java.io.InputStream;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class GameClassLoader extends ClassLoader {
    private static final String[] GAME = {
            "net.minecraft.", "dev.hideme.", "net.fabricmc.fabric.", "dev.kui.", "net.caffeinemc."
    };

    private final IMixinTransformer transformer;

    GameClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super("game", parent);
        this.transformer = transformer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isGame(name)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes = transformer.transformClassBytes(name, name, read(name));
                // Transforming can load the class itself, so look again before defining it.
                loaded = findLoadedClass(name);
                if (loaded == null) {
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    private static boolean isGame(String name) {
        for (String prefix : GAME) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The untransformed bytes of a class, from the parent's class path. */
    static byte[] read(String name) throws ClassNotFoundException {
        try (InputStream in = Loader.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
