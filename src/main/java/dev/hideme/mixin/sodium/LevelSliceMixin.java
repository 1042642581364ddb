package dev.hideme.mixin.sodium;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.hideme.HideMeClient;
import dev.hideme.mask.MaskContext;
import dev.hideme.mask.MaskSession;
import dev.hideme.mask.Probe;
import dev.hideme.mask.RenderHook;

import net.minecraft.class_1920;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * The disguise's reach into Sodium's chunk building. Block states read from the level slice within the mask's height
 * range are replaced by the mask's disguise. A neighbour read the slice refuses is answered with null, and the first
 * such refusal is logged.
 */
@Mixin(targets = "net/caffeinemc/mods/sodium/client/world/LevelSlice", remap = false)
public class LevelSliceMixin {

    /** Set once the first refused neighbour read has been logged. */
    @Unique private static volatile boolean hideme$sampleRefused;

    @ModifyReturnValue(method = "getBlockState(III)Lnet/minecraft/class_2680;", at = @At("RETURN"))
    private class_2680 hideme$disguiseBedrock(class_2680 actual, int x, int y, int z) {
        MaskContext mask = MaskSession.context();
        // Heights outside the mask's range return before the probe is touched.
        if (mask == null || !mask.touches(y)) return actual;
        Probe probe = Probe.current();
        // Neighbour reads made while disguising come back undisguised, so a disguise never samples
        // its own output.
        if (probe.sampling()) return actual;
        RenderHook.markSodium();
        probe.begin();
        try {
            return mask.disguise(actual, x, y, z, (nx, ny, nz) -> hideme$sample(probe, nx, ny, nz));
        } finally {
            // Runs even when disguise throws, so the probe never stays in sampling mode.
            probe.end();
        }
    }

    @Unique
    private class_2680 hideme$sample(Probe probe, int x, int y, int z) {
        try {
            // Any runtime exception from the slice counts as a refusal; null goes to the disguise
            // instead of the exception reaching chunk building.
            return ((class_1920) this).method_8320(probe.pos.method_10103(x, y, z));
        } catch (RuntimeException e) {
            // The flag keeps the warning from repeating for every refused read.
            if (!hideme$sampleRefused) {
                hideme$sampleRefused = true;
                HideMeClient.LOGGER.warn("[Hide Me] Sodium's slice refused a neighbour read; replaced bedrock may fall back to the dimension's default stone", e);
            }
            return null;
        }
    }
}
