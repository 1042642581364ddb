// Stand-in for Fabric Loader's SemanticVersion: MAJOR.MINOR.PATCH..., an optional -prerelease and +build.
package net.fabricmc.loader.api;

import net.fabricmc.loader.standin.SemVer;

public interface SemanticVersion extends Version {
    static SemanticVersion parse(String text) throws VersionParsingException {
        return SemVer.parse(text);
    }
}
