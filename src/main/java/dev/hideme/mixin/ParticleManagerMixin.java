/*
 * Both particle paths go through MaskSession.display with the block position. Crack particles swap
 * the state returned by the world lookup inside the method, while break particles swap the
 * incoming state argument before the method body reads it.
 */
package dev.hideme.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import dev.hideme.mask.MaskSession;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_702;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * The disguise's particle surface. Block crack and block break particles use the displayed block state rather than the
 * real one.
 */
@Mixin(class_702.class)
public class ParticleManagerMixin {

    /**
     * Only the block-state lookup call inside the method is wrapped; pos and direction are the
     * target method's arguments, captured so display can decide by position.
     */
    @ModifyExpressionValue(method = "addBlockBreakingParticles", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_638;method_8320(Lnet/minecraft/class_2338;)Lnet/minecraft/class_2680;"))
    private class_2680 hideme$disguiseCrackParticles(class_2680 actual, class_2338 pos, class_2350 direction) {
        return MaskSession.display(actual, pos);
    }

    /**
     * Ordinal 0 selects the first block-state parameter, and replacing it at HEAD means later
     * reads of that argument see the displayed state.
     */
    @ModifyVariable(method = "addBlockBreakParticles", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private class_2680 hideme$disguiseBreakParticles(class_2680 state, class_2338 pos) {
        return MaskSession.display(state, pos);
    }
}
