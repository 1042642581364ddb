package dev.hideme.mixin;

import dev.hideme.coords.CoordShroud;

import java.util.List;

import net.minecraft.class_340;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * F3 scramble. Each side of the debug screen arrives here as its finished lines, and is drawn from the rewritten ones
 * while the shroud is active.
 */
@Mixin(class_340.class)
public class DebugHudMixin {

    @ModifyVariable(method = "method_51745(Lnet/minecraft/class_332;Ljava/util/List;Z)V", at = @At("HEAD"), argsOnly = true)
    private List<String> hideMe$scrambleLines(List<String> lines) {
        return CoordShroud.active() ? CoordShroud.rewrite(lines) : lines;
    }
}
