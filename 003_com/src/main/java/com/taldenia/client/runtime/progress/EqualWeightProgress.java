package com.taldenia.client.runtime.progress;

import com.taldenia.client.runtime.cache.Cache;
import com.taldenia.client.runtime.cache.CacheFactory;

/**
 * A {@link TaskExecutor} whose constructed steps are equally weighted.
 */
public class EqualWeightProgress extends WeightedProgress implements CacheFactory {
    /**
     * Every step weighs 0.5, so at most two steps fit; a third would push the total above 1 and
     * throws.
     */
    public Advanceable newStep(int steps) {
        return createStep(steps, 0.5f);
    }

    /**
     * Requests a step with the same weight as {@link #newStep(int)}.
     *
     * @param steps The number of sub-steps to process.
     * @return A progress callback to notify of completion of each of the
     * {@code steps}.
     */
    public Advanceable newEqualStep(int steps) {
        return createStep(steps, 0.5f);
    }

    /**
     * The step of a screen's resource loads: each loaded resource advances it once.
     */
    public Cache create(int count) {
        final Advanceable step = newEqualStep(count);
        return new Cache() {
            public void itemLoaded() {
                step.advance();
            }
        };
    }
}
