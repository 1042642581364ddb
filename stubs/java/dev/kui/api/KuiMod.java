// Stand-in for kUI's KuiMod, another mod's API: the builder records each registered hub entry, and the hub opens an
// entry's settings screen from its factory.
package dev.kui.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.class_310;
import net.minecraft.class_437;

public final class KuiMod {
    /** The registered hub entries, in order. */
    public static final List<KuiMod> HUB = new ArrayList<>();

    public final String id;
    public final String name;
    public int accent;
    private Function<class_437, class_437> settings;

    private KuiMod(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static KuiMod of(String id, String name) {
        return new KuiMod(id, name);
    }

    public KuiMod accent(int rgb) {
        this.accent = rgb;
        return this;
    }

    public KuiMod settings(Function<class_437, class_437> factory) {
        this.settings = factory;
        return this;
    }

    public void register() {
        HUB.add(this);
    }

    /** What the hub does when the entry is chosen from a hub screen. */
    public void openSettings(class_437 hub) {
        class_310.method_1551().method_1507(settings.apply(hub));
    }
}
