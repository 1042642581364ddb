package dev.hideme.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.hideme.grain.Grain;
import dev.hideme.mask.RenderHook;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Vegetation grain. Rekeys a block state's rendering seed and jitters the position its render offset is taken from,
 * each only while the matching grain option is on.
 */
@Mixin(class_4970.class_4971.class)
public class BlockGrainMixin {

    /** Replaces the vanilla rendering seed with the grain's rekeyed one. */
    @ModifyReturnValue(method = "method_26190(Lnet/minecraft/class_2338;)J", at = @At("RETURN"))
    private long hideMe$rekeyRenderingSeed(long vanilla) {
        // With the option off the vanilla seed passes through unchanged and no grain mark is set.
        if (!Grain.variants()) return vanilla;
        RenderHook.markGrain();
        return Grain.seed(vanilla);
    }

    /** Jitters the position the offset of a jittering block is computed from. */
    @ModifyVariable(method = "method_26226(Lnet/minecraft/class_2338;)Lnet/minecraft/class_243;", at = @At("HEAD"), argsOnly = true)
    private class_2338 hideMe$jitterPosition(class_2338 pos) {
        // Only blocks the grain reports as jittering get a moved position; every other block keeps
        // the real one, so its offset stays vanilla.
        if (!Grain.plants()
                || !Grain.jitters(((class_2680) (Object) this).method_26204())) return pos;
        // The mark is set only on the path that actually changes the position.
        RenderHook.markGrain();
        return Grain.jitterPos(pos);
    }
}
