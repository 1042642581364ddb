package dev.hideme;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.fabricmc.loader.standin.Loader;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2874;
import net.minecraft.class_310;
import net.minecraft.class_5321;
import net.minecraft.class_638;
import net.minecraft.client.main.Main;

/** The stand-in game, started once per test class, and the worlds and log the tests read. */
final class Game {
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    private Game() {
    }

    /** The client, started the way the game starts, with its log recorded from the start. */
    static class_310 client() {
        if (class_310.method_1551() == null) {
            System.setErr(new PrintStream(LOG, true));
            Main.start(Loader.INSTANCE.gameDir());
        }
        return class_310.method_1551();
    }

    static String log() {
        return LOG.toString();
    }

    /**
     * A world of the dimension at its real type's figures, 16 by 16 columns, with the bottom four rows above the floor
     * and the four below the top of the logical height alternating bedrock and its first filler in a checkerboard.
     */
    static class_638 world(class_5321<class_1937> dimension) {
        class_638 world = new class_638(dimension, dimension == class_1937.field_25179 ? new class_2874(-64, 384, 384)
                : new class_2874(0, 256, dimension == class_1937.field_25180 ? 128 : 256));
        int bottom = world.method_31607();
        int top = bottom + world.method_8597().comp_653() - 1;
        var filler = dimension == class_1937.field_25180 ? class_2246.field_10515 : class_2246.field_28888;
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int i = 1; i <= 4; i++) {
                    var block = (x + z + i) % 2 == 0 ? class_2246.field_9987 : filler;
                    world.setBlock(x, bottom + i, z, block.method_9564());
                    world.setBlock(x, top - i, z, block.method_9564());
                }
            }
        }
        return world;
    }

    /** Leaves any world, joins a world of the dimension in singleplayer and ticks once, as the client does on arrival. */
    static class_638 join(class_5321<class_1937> dimension) {
        if (client().field_1687 != null) {
            client().disconnect();
        }
        class_638 world = world(dimension);
        client().joinWorld(world, null);
        client().field_1724.setPos(8.5, 70, 8.5);
        client().tick();
        return world;
    }
}
