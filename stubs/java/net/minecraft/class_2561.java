// Stand-in for Minecraft's Text (class_2561), the host game's; only what the mod and the stand-in game call.
package net.minecraft;

public interface class_2561 {
    String getString();

    static class_5250 method_43470(String literal) {
        return new class_5250(literal);
    }

    default class_5250 method_27661() {
        return method_43470("").method_10852(this);
    }
}
