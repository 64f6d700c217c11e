package com.taldenia.client.runtime.script;

import java.util.Random;

/**
 * Shared random number source of the script functions.
 */
final class RandomSource {
    /**
     * Replaced whole by setSeed, so the sequence restarts on each reseed.
     */
    private static Random nextInt = new Random();

    private RandomSource() {
    }

    public static int nextInt() {
        return nextInt.nextInt();
    }

    public static void setSeed(int seed) {
        // A seed of 0 means an unseeded Random, not a fixed sequence.
        nextInt = (seed == 0) ? new Random() : new Random(seed);
    }
}
