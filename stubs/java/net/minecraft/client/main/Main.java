// The stand-in game's main class: creates the client and starts the mods' client entrypoints, as the game does at
// start, then joins a small Overworld, plays some ticks and frames with and without the reveal key, and leaves.
package net.minecraft.client.main;

import java.nio.file.Path;
import java.util.Random;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2874;
import net.minecraft.class_310;
import net.minecraft.class_638;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Main {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");

    private Main() {
    }

    public static class_310 start(Path gameDir) {
        class_310 client = new class_310(gameDir);
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        return client;
    }

    public static void main(String[] args) {
        class_310 client = start(Path.of(args[0]));
        // One chunk: a bedrock floor speckled into deepslate, stone up to y 64 and grass on top.
        class_638 world = new class_638(class_1937.field_25179, new class_2874(-64, 384, 384));
        Random random = new Random(1);
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                world.setBlock(x, -64, z, class_2246.field_9987.method_9564());
                for (int y = -63; y <= -60; y++) {
                    boolean bedrock = random.nextInt(5) < -59 - y;
                    world.setBlock(x, y, z, (bedrock ? class_2246.field_9987 : class_2246.field_28888).method_9564());
                }
                world.setBlock(x, 64, z, class_2246.STONE.method_9564());
                world.setBlock(x, 65, z, class_2246.SHORT_GRASS.method_9564());
            }
        }
        client.joinWorld(world, null);
        client.field_1724.setPos(8.5, 66, 8.5);
        play(client, "Masked");
        client.pressKey('B');
        play(client, "Holding the reveal key");
        client.releaseKey('B');
        play(client, "Released");
        client.disconnect();
    }

    private static void play(class_310 client, String label) {
        for (int i = 0; i < 20; i++) {
            client.tick();
            client.render();
        }
        long differ = client.field_1769.meshed.entrySet().stream()
                .filter(block -> block.getValue() != client.field_1687.method_8320(block.getKey())).count();
        class_2338 pos = client.field_1724.method_24515();
        LOGGER.info("{}: {} blocks drawn unlike the world; clouds drawn from cell {} {} at block {} {}", label,
                differ, client.field_1769.clouds.cellX, client.field_1769.clouds.cellZ, pos.method_10263(),
                pos.method_10260());
    }
}
