// Stand-in for Minecraft's InGameHud (class_329): the hotbar, and the debug screen while F3 is shown.
package net.minecraft;

public class class_329 {
    public final class_340 debugHud = new class_340();
    public boolean debugShown;

    public void method_1753(class_332 context, class_9779 tickCounter) {
        int middle = context.method_51421() / 2;
        context.method_25294(middle - 91, context.method_51443() - 22, middle + 91, context.method_51443(), 0x80000000);
        if (debugShown) {
            debugHud.render(context);
        }
    }
}
