/*
 * Hooks the HUD render method at its tail, so RevealOverlay draws with that frame's context only
 * after the earlier HUD elements, and therefore on top of them.
 */
package dev.hideme.mixin;

import dev.hideme.RevealOverlay;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws the reveal warning after the rest of the HUD each frame.
 */
@Mixin(class_329.class)
public class InGameHudMixin {

    /**
     * TAIL injects before the method's final return, so the warning is drawn whenever the HUD pass
     * completes normally; the tick counter is accepted only to match the target signature.
     */
    @Inject(method = "method_1753(Lnet/minecraft/class_332;Lnet/minecraft/class_9779;)V", at = @At("TAIL"))
    private void hideMe$drawRevealWarning(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        RevealOverlay.render(context);
    }
}
