package dev.hideme;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

/** The mod's key bindings, registered as a group so they share one category. */
public final class Keys {
    /**
     * Built once, so both bindings pass the same category instance.
     */
    private static final class_304.class_11900 CATEGORY = class_304.class_11900.method_74698(
            class_2960.method_60655(HideMeClient.MOD_ID, "main"));

    private Keys() {
    }

    /** Bound to B by default (GLFW key code 66). */
    public static class_304 reveal() {
        // Each call registers a new binding, and HideMeClient calls each method only once.
        return KeyBindingHelper.registerKeyBinding(new class_304(
                "key.hideme.reveal",
                class_3675.class_307.field_1668,
                66,
                CATEGORY));
    }

    /** Unbound by default. */
    public static class_304 settings() {
        return KeyBindingHelper.registerKeyBinding(new class_304(
                "key.hideme.settings",
                class_3675.class_307.field_1668,
                class_3675.field_16237.method_1444(),
                CATEGORY));
    }
}
