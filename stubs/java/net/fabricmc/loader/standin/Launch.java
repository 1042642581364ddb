// The Fabric Loader stand-in's launcher: starts the stand-in game's main class inside the game class loader.
package net.fabricmc.loader.standin;

public final class Launch {
    private Launch() {
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        ClassLoader game = Loader.INSTANCE.gameClassLoader();
        Thread.currentThread().setContextClassLoader(game);
        Class.forName("net.minecraft.client.main.Main", true, game).getMethod("main", String[].class)
                .invoke(null, (Object) new String[] {Loader.INSTANCE.gameDir().toString()});
    }
}
