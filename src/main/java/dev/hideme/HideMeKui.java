package dev.hideme;

import dev.kui.api.KuiMod;

/**
 * Registers Hide Me with the kUI hub. The class is only ever loaded through
 * reflection, after {@link KuiGate} has confirmed kUI is present at a supported
 * version, so none of this runs on a client without it.
 */
public final class HideMeKui {
    private HideMeKui() {
    }

    /**
     * Invoked by name through reflection; if renamed, HideMeClient only logs a warning and falls
     * back to the keybind.
     */
    public static void register() {
        KuiMod.of(HideMeClient.MOD_ID, "Hide Me")
                .accent(HideMeClient.ACCENT)
                .settings(SettingsScreen::new)
                .register();
    }
}
