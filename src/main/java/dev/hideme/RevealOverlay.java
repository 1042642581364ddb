/*
 * Draws a pulsing amber edge glow and a centred label while MaskSession reports revealing and
 * client.field_1724 is set. A single pulse() value, taken from the wall clock, scales the glow and
 * the label together each frame.
 */
package dev.hideme;

import dev.hideme.mask.MaskSession;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * The edge glow and pill label shown while reveal mode is active.
 *
 * <p>The glow is drawn as up to 22 one-pixel rings, each a pixel deeper than the
 * last and weighted by the square of how close it sits to the edge.
 */
public final class RevealOverlay {
    private static final String MESSAGE = "REVEALING TRUE WORLD";

    private static final int AMBER = 0xD29922;
    private static final int GLOW = 22;
    private static final int GLOW_ALPHA = 102;
    private static final float PULSE_PERIOD = 2.4f;
    private static final float PULSE_DEPTH = 0.35f;

    private static final int LABEL_TOP = 6;
    private static final int LABEL_PAD_X = 7;
    private static final int LABEL_PAD_Y = 4;
    private static final int LABEL_PLATE = 0x99_000000;

    private RevealOverlay() {
    }

    public static void render(class_332 ctx) {
        if (!MaskSession.revealing()) {
            return;
        }
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }

        int width = ctx.method_51421();
        int height = ctx.method_51443();
        float strength = pulse();
        edges(ctx, width, height, strength);
        label(ctx, client.field_1772, width, strength);
    }

    /** A slow swell between full and 65% strength. */
    private static float pulse() {
        // Phase runs 0 to 1 over each 2400 ms. The raised cosine makes wave go 0, 1, 0, so
        // strength goes 1.0, 0.65, 1.0. At 1200 ms, phase is 0.5, wave is 1 and strength is 0.65.
        float phase = (System.currentTimeMillis() % (long) (PULSE_PERIOD * 1000f)) / (PULSE_PERIOD * 1000f);
        float wave = (float) (0.5 * (1.0 - Math.cos(phase * 2.0 * Math.PI)));
        return 1.0f - PULSE_DEPTH * wave;
    }

    private static void edges(class_332 ctx, int width, int height, float strength) {
        // Caps the depth at a quarter of the shorter side, so opposite glows never meet: a
        // 60-pixel-high screen gets 15 rings.
        int reach = Math.min(GLOW, Math.min(width, height) / 4);
        for (int i = 0; i < reach; i++) {
            float falloff = 1.0f - (float) i / reach;
            // With reach 22 at full strength, ring 0 gets alpha 102 and ring 11 gets round(102 ×
            // 0.25) = 26.
            int alpha = Math.round(GLOW_ALPHA * falloff * falloff * strength);
            if (alpha <= 0) {
                continue;
            }
            // Alpha never exceeds 102, so it fits the top byte without spilling into the colour.
            int colour = (alpha << 24) | AMBER;
            ctx.method_25294(0, i, width, i + 1, colour);
            ctx.method_25294(0, height - i - 1, width, height - i, colour);
            // The side strips span only i + 1 to height − i − 1, so they do not overlap the top
            // and bottom rows and double the alpha at the corners.
            ctx.method_25294(i, i + 1, i + 1, height - i - 1, colour);
            ctx.method_25294(width - i - 1, i + 1, width - i, height - i - 1, colour);
        }
    }

    private static void label(class_332 ctx, class_327 font, int width, float strength) {
        int textWidth = font.method_1727(MESSAGE);
        int left = (width - textWidth) / 2 - LABEL_PAD_X;
        int right = left + textWidth + LABEL_PAD_X * 2;
        int top = LABEL_TOP - LABEL_PAD_Y;
        int bottom = LABEL_TOP + font.field_2000 + LABEL_PAD_Y;

        // The top and bottom rows are inset one pixel, which leaves the plate's corners unpainted.
        ctx.method_25294(left + 1, top, right - 1, top + 1, LABEL_PLATE);
        ctx.method_25294(left, top + 1, right, bottom - 1, LABEL_PLATE);
        ctx.method_25294(left + 1, bottom - 1, right - 1, bottom, LABEL_PLATE);

        int ruleAlpha = Math.round(204 * strength);
        ctx.method_25294(left + 1, bottom, right - 1, bottom + 1, (ruleAlpha << 24) | AMBER);

        // Text alpha falls from 255 at full strength to round(255 × 0.9125) = 233 at 0.65.
        int textAlpha = Math.round(255 * (0.75f + 0.25f * strength));
        ctx.method_25303(font, MESSAGE, (width - textWidth) / 2, LABEL_TOP, (textAlpha << 24) | AMBER);
    }
}
