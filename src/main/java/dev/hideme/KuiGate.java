package dev.hideme;

import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.SemanticVersion;
import net.fabricmc.loader.api.VersionParsingException;

/** Decides whether kUI is present at a version whose API {@link HideMeKui} uses. */
public final class KuiGate {
    /** The first kUI release with the KuiMod builder that HideMeKui calls. */
    private static final String MINIMUM = "1.0.0";

    private KuiGate() {
    }

    /** Whether kUI is installed at MINIMUM or later. An unparsable version counts as not satisfied. */
    public static boolean satisfied() {
        String installed = installedVersion();
        if (installed == null) {
            return false;
        }
        try {
            return SemanticVersion.parse(installed).compareTo(SemanticVersion.parse(MINIMUM)) >= 0;
        } catch (VersionParsingException e) {
            return false;
        }
    }

    /** The installed kUI version, or null when kUI is not installed. */
    public static String installedVersion() {
        Optional<ModContainer> container = FabricLoader.getInstance().getModContainer("kui");
        return container.map(mod -> mod.getMetadata().getVersion().getFriendlyString()).orElse(null);
    }
}
