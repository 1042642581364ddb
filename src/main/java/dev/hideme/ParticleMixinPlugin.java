package dev.hideme;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.SemanticVersion;
import net.fabricmc.loader.api.VersionParsingException;

import org.objectweb.asm.tree.ClassNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/** Holds the particle render mixins off the versions they do not apply to. */
public class ParticleMixinPlugin implements IMixinConfigPlugin {
    private static final Logger LOGGER = LoggerFactory.getLogger("HideMe");

    /** The release from which the modern mixin applies instead of the legacy one. */
    private static final String RESTRUCTURED = "1.21.9";

    private static final String LEGACY_MIXIN =
            "dev.hideme.mixin.ParticleManagerMixin";
    private static final String MODERN_MIXIN =
            "dev.hideme.mixin.WorldBreakParticlesMixin";

    /**
     * Set in onLoad before Mixin asks shouldApplyMixin.
     */
    private boolean restructured;

    @Override
    public void onLoad(String mixinPackage) {
        // Read once, so every decision in this config uses the same answer.
        restructured = atLeast(RESTRUCTURED);
        if (restructured) {
            LOGGER.info("[Hide Me] Minecraft {} or later: the puff is disguised on World, " +
                    "and the mining crack particles are not disguised at all", RESTRUCTURED);
        }
    }

    /**
     * Whether the running Minecraft is {@code target} or newer. A release that
     * cannot be parsed counts as old, which leaves the existing hooks in place.
     */
    private static boolean atLeast(String target) {
        try {
            Optional<ModContainer> container = FabricLoader.getInstance().getModContainer("minecraft");
            // Without a minecraft container there is nothing to compare, so the release is treated
            // as old.
            if (container.isEmpty()) {
                return false;
            }
            // Parsed as semantic versions, so 1.21.10 compares above 1.21.9 by number, not as
            // text.
            SemanticVersion running = SemanticVersion.parse(container.get().getMetadata().getVersion().getFriendlyString());
            return running.compareTo(SemanticVersion.parse(target)) >= 0;
        } catch (VersionParsingException | RuntimeException e) {
            // Any failure keeps the legacy hook in place.
            LOGGER.warn("[Hide Me] Could not read the Minecraft version, keeping the pre-{} particle hooks", target);
            return false;
        }
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // Exactly one of the two particle mixins applies on any run.
        if (mixinClassName.equals(LEGACY_MIXIN)) {
            return !restructured;
        }
        if (mixinClassName.equals(MODERN_MIXIN)) {
            return restructured;
        }
        // Every other mixin in the config applies unconditionally.
        return true;
    }

    /** Whether the mining crack particles go undisguised on the running version. */
    public static boolean crackParticlesUncovered() {
        // Recomputed on every call, so a version that cannot be read logs its warning again each
        // time.
        return atLeast(RESTRUCTURED);
    }

    @Override
    public String getRefMapperConfig() {
        // A null here means no refmap override.
        return null;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        // A null here adds no mixins beyond those the config lists.
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass,
                         String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass,
                          String mixinClassName, IMixinInfo mixinInfo) {
    }
}
