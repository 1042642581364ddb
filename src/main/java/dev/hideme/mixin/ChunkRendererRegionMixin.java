package dev.hideme.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.hideme.mask.MaskContext;
import dev.hideme.mask.MaskSession;
import dev.hideme.mask.Probe;
import dev.hideme.mask.RenderHook;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_853;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * The disguise's reach into vanilla's chunk rebuilding. Block states read from the render region within the mask's
 * height range are replaced by the mask's disguise; neighbour reads made while disguising go back through this region
 * with the probe's reusable position, and the probe keeps those reads from being disguised again.
 */
@Mixin(class_853.class)
public class ChunkRendererRegionMixin {

    @ModifyReturnValue(method = "method_8320(Lnet/minecraft/class_2338;)Lnet/minecraft/class_2680;", at = @At("RETURN"))
    private class_2680 hideme$disguiseBedrock(class_2680 actual, class_2338 pos) {
        MaskContext mask = MaskSession.context();
        if (mask == null) return actual;
        int y = pos.method_10264();
        if (!mask.touches(y)) return actual;
        Probe probe = Probe.current();
        // Reads made while a disguise samples its neighbours return the real state, so a disguise
        // never re-enters itself.
        if (probe.sampling()) return actual;
        RenderHook.markVanilla();
        var self = (class_853) (Object) this;
        int x = pos.method_10263();
        int z = pos.method_10260();
        // begin and end are paired through finally, so the probe leaves sampling mode even if
        // disguise throws; otherwise every later read through it would go undisguised.
        probe.begin();
        try {
            // Each neighbour read sets the probe's reusable position instead of building a new one
            // per lookup.
            return mask.disguise(actual, x, y, z, (nx, ny, nz) -> self.method_8320(probe.pos.method_10103(nx, ny, nz)));
        } finally {
            probe.end();
        }
    }
}
