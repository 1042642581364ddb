/*
 * Client entry point that loads the config, hooks client events and offers the settings screen.
 * Each end-of-tick callback runs MaskSession.tick first, then reads the reveal key, then the
 * settings key, so the reveal state set this tick is the one the session sees next tick.
 * Disconnecting clears the session. Settings come from a kUI hub entry when KuiGate accepts the
 * installed kUI, or from the settings key otherwise.
 */
package dev.hideme;

import dev.hideme.mask.MaskSession;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HideMeClient implements ClientModInitializer {
    public static final String MOD_ID = "hideme";
    public static final Logger LOGGER = LoggerFactory.getLogger("HideMe");

    /** Accent colour of the kUI hub entry (#5B7C99). */
    public static final int ACCENT = 0x5B7C99;

    /**
     * Both bindings are registered with Fabric when this class initializes, through Keys.
     */
    public static final class_304 REVEAL = Keys.reveal();
    public static final class_304 SETTINGS = Keys.settings();

    @Override
    public void onInitializeClient() {
        // Loads hideme.json now, so a read failure is logged at startup rather than on the first
        // tick.
        HideMeConfig.get();

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            MaskSession.tick(client);
            handleReveal(client);
            handleSettings(client);
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> MaskSession.clear());

        // The && means registerWithKui runs only after KuiGate.satisfied() returns true.
        if (KuiGate.satisfied() && registerWithKui()) {
            LOGGER.info("[Hide Me] Registered with kUI");
        } else {
            LOGGER.info("[Hide Me] kUI {}, settings open from the keybind instead",
                    KuiGate.installedVersion() == null
                            ? "not installed"
                            : KuiGate.installedVersion() + " is too old");
        }
        LOGGER.info("[Hide Me] Ready, using the {} renderer", usingSodium() ? "Sodium" : "vanilla");
    }

    /**
     * Registers the kUI hub entry through reflection, so Hide Me never loads kUI's
     * classes on a client without it. Returns whether registration went ahead.
     */
    private static boolean registerWithKui() {
        try {
            // register is static, so it is invoked with a null receiver.
            Class.forName("dev.hideme.HideMeKui").getMethod("register").invoke(null);
            return true;
        } catch (ClassNotFoundException missing) {
            return false;
        } catch (ReflectiveOperationException | LinkageError failed) {
            LOGGER.warn("[Hide Me] kUI is installed but the hub entry could not be registered", failed);
            return false;
        }
    }

    /** Whether Sodium is loaded on this client, read at runtime from the loader. */
    public static boolean usingSodium() {
        return FabricLoader.getInstance().isModLoaded("sodium");
    }

    private static void handleReveal(class_310 client) {
        if (HideMeConfig.get().revealMode == HideMeConfig.RevealMode.TOGGLE) {
            boolean toggled = false;
            // Each queued press flips toggled, so presses in one tick pair off: three presses flip
            // revealing once, and two leave it unchanged.
            while (REVEAL.method_1436()) {
                toggled = !toggled;
            }
            if (toggled) {
                MaskSession.setRevealing(!MaskSession.revealing());
            }
        } else {
            // Hold also drains the queue, otherwise leftover clicks pop when switching modes
            while (REVEAL.method_1436()) {
            }
            // In hold mode, revealing follows method_1434 on every tick.
            MaskSession.setRevealing(REVEAL.method_1434());
        }
    }

    private static void handleSettings(class_310 client) {
        boolean open = false;
        // Any number of queued presses opens at most one screen, and only when field_1755 is null.
        while (SETTINGS.method_1436()) {
            open = true;
        }
        if (open && client.field_1755 == null) {
            client.method_1507(new SettingsScreen(null));
        }
    }
}
