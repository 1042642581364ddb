/*
 * Checks the world disguise as each render path reads it: the vanilla chunk region and Sodium's
 * slice both swap bedrock and its filler inside the floor and roof bands, break particles use the
 * shown state, the particle mixin plugin picks one mixin by game version, and rotation seeds and
 * plant offsets follow their toggles. The setup turns on the overworld, variants and plants flags
 * and applies them, so each test starts masked. changed is the shared probe: it counts the swaps
 * in a 16 by 16 by 4 band and checks that a repeated read gives back the same instance.
 */
package dev.hideme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.hideme.mask.MaskSession;
import dev.hideme.mask.RenderHook;

import java.util.function.Function;

import net.caffeinemc.mods.sodium.client.world.LevelSlice;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_638;
import net.minecraft.class_853;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The world disguise as the meshers, the particles and the block states meet it through the applied mixins. */
class DisguiseTest {
    private final HideMeConfig config = HideMeConfig.get();

    @BeforeEach
    void masked() {
        Game.client();
        config.overworld = true;
        config.variants = true;
        config.plants = true;
        // The flag changes above take effect only once the session is applied.
        MaskSession.apply();
    }

    /** How many blocks of the floor band's 16 by 16 by 4 read differently, bedrock to filler and filler to bedrock. */
    private static int[] changed(class_638 world, Function<class_2338, class_2680> read, int fromY) {
        // Index 0 counts real bedrock shown as something else, and index 1 counts any other block
        // shown differently.
        int[] changed = new int[2];
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = fromY; y < fromY + 4; y++) {
                    class_2338 pos = new class_2338(x, y, z);
                    class_2680 real = world.method_8320(pos);
                    class_2680 shown = read.apply(pos);
                    // A second read must return the same object, so the shown state depends on the
                    // position alone.
                    assertSame(shown, read.apply(pos));
                    if (shown != real) {
                        changed[real.method_27852(class_2246.field_9987) ? 0 : 1]++;
                    }
                }
            }
        }
        return changed;
    }

    @Test
    void vanillaMesherShowsBedrockRerolledOnlyInTheBands() {
        class_638 world = Game.join(class_1937.field_25179);
        class_853 region = new class_853(world);
        // The band starts at -63, one row above the overworld floor of -64 that Game.world lays
        // down.
        int[] changed = changed(world, region::method_8320, -63);
        // Both directions must occur: bedrock hidden, and filler shown as something else.
        assertTrue(changed[0] > 0 && changed[1] > 0);
        assertEquals(RenderHook.Path.VANILLA, RenderHook.observed());

        // Below and above the band, and other blocks inside it, pass through.
        world.setBlock(0, -64, 0, class_2246.field_9987.method_9564());
        world.setBlock(0, -59, 0, class_2246.field_9987.method_9564());
        world.setBlock(1, -62, 1, class_2246.STONE.method_9564());
        assertEquals("bedrock bedrock stone", region.method_8320(new class_2338(0, -64, 0)) + " "
                + region.method_8320(new class_2338(0, -59, 0)) + " " + region.method_8320(new class_2338(1, -62, 1)));

        config.overworld = false;
        MaskSession.apply();
        // With the overworld option off, no bedrock in the floor band changes.
        assertEquals(0, changed(world, region::method_8320, -63)[0]);

        class_638 nether = Game.join(class_1937.field_25180);
        // The nether's logical height of 128 gives a top row of 127, so its roof band covers rows
        // 123 to 126.
        assertTrue(changed(nether, new class_853(nether)::method_8320, 123)[0] > 0);
        // The roof band's rows 123..126 lie in section 7, which is asked to re-mesh.
        Game.client().field_1769.scheduled.clear();
        // The schedule list is cleared first, so only requests made by refresh are counted.
        MaskSession.refresh();
        assertTrue(Game.client().field_1769.scheduled.stream().anyMatch(request -> request.minY() == 7 && request.maxY() == 7));
        class_638 end = Game.join(class_1937.field_25181);
        // The End's band from y 1 shows no bedrock swapped.
        assertEquals(0, changed(end, new class_853(end)::method_8320, 1)[0]);
    }

    @Test
    void sodiumSliceShowsTheSameAndSkipsRefusedNeighbours() {
        class_638 world = Game.join(class_1937.field_25179);
        // The slice holds the section from y -64 to -49, so reads at its x and z edges have refused neighbours.
        LevelSlice slice = new LevelSlice(world, 0, -4, 0);
        int[] changed = changed(world, slice::method_8320, -63);
        assertTrue(changed[0] > 0 && changed[1] > 0);
        // Reading through the slice records the Sodium path.
        assertEquals(RenderHook.Path.SODIUM, RenderHook.observed());
        String log = Game.log();
        // Matching first and last positions show that the refusal is logged only once, even though
        // many edge reads are refused.
        assertEquals(log.indexOf("Sodium's slice refused a neighbour read"),
                log.lastIndexOf("Sodium's slice refused a neighbour read"));
        assertTrue(log.contains("Sodium's slice refused a neighbour read"));
    }

    @Test
    void breakParticlesUseTheDisplayedState() {
        class_638 world = Game.join(class_1937.field_25179);
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                class_2338 pos = new class_2338(x, -63, z);
                // Each column triggers break particles, so the particle at index x * 16 + z
                // belongs to the column the loops are on.
                world.method_31595(pos, world.method_8320(pos));
                assertSame(MaskSession.display(world.method_8320(pos), pos), world.breakParticles.get(x * 16 + z));
            }
        }
        // At least one particle shows the filler Game.world lays in the overworld, which proves
        // the disguise reached particles.
        assertTrue(world.breakParticles.stream().anyMatch(state -> state.method_27852(class_2246.field_28888)));
    }

    @Test
    void particleMixinPluginAppliesOneParticleMixinForTheVersion() {
        String legacy = "dev.hideme.mixin.ParticleManagerMixin";
        String modern = "dev.hideme.mixin.WorldBreakParticlesMixin";
        // Only 1.21.10 counts as restructured and gets the world mixin, the other two strings get
        // the legacy one, and the chunk region mixin applies for all three.
        for (String version : new String[] {"1.21.10", "1.21.8", "snapshot"}) {
            System.setProperty("standin.minecraft", version);
            ParticleMixinPlugin plugin = new ParticleMixinPlugin();
            plugin.onLoad("dev.hideme.mixin");
            boolean restructured = version.equals("1.21.10");
            assertEquals(restructured, plugin.shouldApplyMixin("net.minecraft.class_1937", modern), version);
            assertEquals(!restructured, plugin.shouldApplyMixin("net.minecraft.class_702", legacy), version);
            assertTrue(plugin.shouldApplyMixin("net.minecraft.class_853", "dev.hideme.mixin.ChunkRendererRegionMixin"));
        }
        // The property is cleared so that later plugin instances do not read the last version.
        System.clearProperty("standin.minecraft");
    }

    @Test
    void rotationsAndPlantJitterAreRekeyedWhileSwitchedOn() {
        Game.join(class_1937.field_25179);
        class_2338 pos = new class_2338(3, 64, 5);
        class_2680 stone = class_2246.STONE.method_9564();
        class_2680 grass = class_2246.SHORT_GRASS.method_9564();
        class_2680 bamboo = class_2246.field_10211.method_9564();
        // Rotation seed for stone while variants are keyed.
        long seed = stone.method_26190(pos);
        // A plant's offset takes one of 16 steps per axis, so a row of columns is compared.
        String grassOffsets = offsets(grass);
        String bambooOffsets = offsets(bamboo);
        // Computing the offsets above is what marks the grain as seen.
        assertTrue(RenderHook.grainSeen());

        config.variants = false;
        config.plants = false;
        MaskSession.apply();
        // With both toggles off, stone's seed and the grass offsets change while the bamboo
        // offsets stay the same.
        assertNotEquals(seed, stone.method_26190(pos));
        assertNotEquals(grassOffsets, offsets(grass));
        assertEquals(bambooOffsets, offsets(bamboo));
    }

    private static String offsets(class_2680 plant) {
        StringBuilder offsets = new StringBuilder();
        for (int x = 0; x < 16; x++) {
            // The x and z of each column's offset go into the string in order, so any change in
            // any column shows up.
            var offset = plant.method_26226(new class_2338(x, 64, 5));
            offsets.append(offset.field_1352).append(' ').append(offset.field_1350).append(' ');
        }
        return offsets.toString();
    }
}
