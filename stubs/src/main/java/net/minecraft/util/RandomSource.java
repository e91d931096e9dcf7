// Stand-in for Minecraft's RandomSource: a java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() {
        return new JavaRandom();
    }

    int nextInt(int bound);

    float nextFloat();

    double nextDouble();

    // java.util.Random already has the three methods.
    class JavaRandom extends Random implements RandomSource {
    }
}
