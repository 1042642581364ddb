package dev.hideme.mixin;

import dev.hideme.mask.MaskSession;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Block break particles spawned through the world use the displayed block state rather than the real one.
 */
@Mixin(class_1937.class)
public class WorldBreakParticlesMixin {

    /**
     * Replacing the argument at the head means everything later in the method sees the displayed
     * state.
     */
    @ModifyVariable(method = "method_31595(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;)V", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private class_2680 hideMe$disguiseBreakParticles(class_2680 state, class_2338 pos) {
        return MaskSession.display(state, pos);
    }
}
