package dev.hideme.mixin;

import dev.hideme.grain.Grain;

import net.minecraft.class_243;
import net.minecraft.class_9955;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Cloud phase. The clouds pick their 12-block cells from the camera position, so moving that position by the grain's
 * whole number of cells slides the pattern off the world grid.
 */
@Mixin(class_9955.class)
public class CloudRendererMixin {

    /** Replaced at the head, so every cell the clouds pick comes from the moved position. */
    @ModifyVariable(method = "method_62168(ILnet/minecraft/class_4063;FLnet/minecraft/class_243;F)V", at = @At("HEAD"), argsOnly = true)
    private class_243 hideMe$shiftClouds(class_243 cameraPos) {
        // The shift is zero while cloud keys are off, which includes while revealing.
        return cameraPos.method_1031(Grain.cloudShift(true), 0, Grain.cloudShift(false));
    }
}
