package dev.hideme.mask;

import net.minecraft.class_2680;

/** What is really there at an absolute position, for the disguise that needs to know what it is standing against. */
@FunctionalInterface
public interface Neighbourhood {

    /**
     * May return null. localFiller skips null neighbours.
     */
    class_2680 real(int x, int y, int z);
}
