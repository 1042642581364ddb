// Stand-in for Fabric API's ClientPlayConnectionEvents: the client stand-in fires DISCONNECT when it leaves a world.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayConnectionEvents {
    public static final Event<Disconnect> DISCONNECT = new Event<>() {
        @Override
        public Disconnect invoker() {
            return (handler, client) -> listeners.forEach(listener -> listener.onPlayDisconnect(handler, client));
        }
    };

    private ClientPlayConnectionEvents() {
    }

    @FunctionalInterface
    public interface Disconnect {
        void onPlayDisconnect(class_634 handler, class_310 client);
    }
}
