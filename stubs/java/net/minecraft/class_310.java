// Stand-in for Minecraft's MinecraftClient (class_310): the one client, with its world, player, screen, options and
// renderers. It ticks (firing Fabric API's end-of-tick event), renders frames, takes key presses and clicks, and joins
// and leaves worlds (firing the disconnect event).
package net.minecraft;

import java.nio.file.Path;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

public class class_310 {
    /** The scaled window size screens are laid out in. */
    public static final int WIDTH = 640;
    public static final int HEIGHT = 360;

    private static class_310 instance;

    public class_638 field_1687;
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_315 field_1690;
    public final class_761 field_1769 = new class_761();
    public final class_327 field_1772 = new class_327();
    public final class_329 field_1705 = new class_329();
    private class_642 server;
    private class_634 connection;
    private int ticks;

    public class_310(Path runDirectory) {
        instance = this;
        field_1690 = new class_315(runDirectory.resolve("options.txt"));
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, WIDTH, HEIGHT);
        }
    }

    public class_642 method_1558() {
        return server;
    }

    /**
     * Enters a world: on a server at {@code address}, or in singleplayer when it is null. While connected, a
     * new world is a change of dimension on the same connection.
     */
    public void joinWorld(class_638 world, String address) {
        if (connection == null) {
            connection = new class_634();
            server = address == null ? null : new class_642(address);
        }
        field_1687 = world;
        field_1724 = new class_746();
        field_1769.setWorld(world);
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
        connection = null;
        server = null;
        field_1687 = null;
        field_1724 = null;
        field_1769.setWorld(null);
    }

    public void tick() {
        ticks++;
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Draws one frame: the world, the HUD, then the open screen. */
    public class_332 render() {
        class_332 context = new class_332(WIDTH, HEIGHT);
        if (field_1724 != null) {
            field_1769.render(new class_243(field_1724.method_23317(), field_1724.method_23318() + 1.62,
                    field_1724.method_23321()), ticks);
            field_1705.method_1753(context, new class_9779() {
            });
        }
        if (field_1755 != null) {
            field_1755.method_25394(context, 0, 0, 0f);
        }
        return context;
    }

    /** A key goes down: the open screen takes it, otherwise the key bindings do. */
    public void pressKey(int key) {
        if (field_1755 != null) {
            field_1755.method_25404(new class_11908(key, 0, 0));
        } else {
            class_304.onKeyPressed(class_3675.class_307.field_1668.method_1447(key));
        }
    }

    public void releaseKey(int key) {
        class_304.onKeyReleased(class_3675.class_307.field_1668.method_1447(key));
    }

    /** A mouse button is pressed at a point of the open screen. */
    public void click(double x, double y, int button) {
        if (field_1755 != null) {
            field_1755.method_25402(new class_11909(x, y, button), false);
        }
    }
}
