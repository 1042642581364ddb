// Part of the Fabric Loader stand-in: a semantic version, parsed and compared by number, with a prerelease below
// its release.
package net.fabricmc.loader.standin;

import net.fabricmc.loader.api.SemanticVersion;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;

public record SemVer(String text, int[] numbers, String prerelease) implements SemanticVersion {
    public static SemVer parse(String text) throws VersionParsingException {
        String core = text;
        int build = core.indexOf('+');
        if (build >= 0) {
            core = core.substring(0, build);
        }
        String prerelease = null;
        int dash = core.indexOf('-');
        if (dash >= 0) {
            prerelease = core.substring(dash + 1);
            core = core.substring(0, dash);
        }
        String[] parts = core.split("\\.", -1);
        int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].matches("\\d{1,9}")) {
                throw new VersionParsingException("Not a semantic version: " + text);
            }
            numbers[i] = Integer.parseInt(parts[i]);
        }
        return new SemVer(text, numbers, prerelease);
    }

    @Override
    public String getFriendlyString() {
        return text;
    }

    @Override
    public int compareTo(Version other) {
        SemVer that = (SemVer) other;
        for (int i = 0; i < Math.max(numbers.length, that.numbers.length); i++) {
            int mine = i < numbers.length ? numbers[i] : 0;
            int theirs = i < that.numbers.length ? that.numbers[i] : 0;
            if (mine != theirs) {
                return Integer.compare(mine, theirs);
            }
        }
        if (prerelease == null || that.prerelease == null) {
            return prerelease == null ? (that.prerelease == null ? 0 : 1) : -1;
        }
        // Prerelease tags compare as whole strings, so alpha.10 sorts below alpha.9, whereas
        // Fabric Loader compares numeric dot-separated identifiers as numbers.
        return prerelease.compareTo(that.prerelease);
    }
}
