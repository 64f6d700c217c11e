package com.taldenia.client.runtime.progress;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Monitors the progress of a set of sub-{@link Advanceable}s against a
 * {@link ProgressListener}, which may not be known initially.
 */
abstract class WeightedProgress implements TaskExecutor {
    /**
     * Listeners are kept in a HashSet, so each is notified once, in no set order.
     */
    private final Set listeners = new HashSet();
    private final Map weights = new HashMap();
    private float totalWeight = 0f;

    private float progress = 0f;

    public void addListener(ProgressListener listener) {
        listeners.add(listener);
    }

    /**
     * Registers a weight for a step of the process under execution.
     *
     * @param steps  The number of steps of the process under execution.
     * @param weight The weighting to give the process step. Should be a value
     *               within the range of {@code [0.01, 1]}.
     * @return A progress callback to notify of completion of each of the
     * {@code steps}.
     */
    protected Advanceable createStep(int steps, float weight) {
        checkWeight(weight);
        // The total weight of all steps is capped at 1. The check runs before registering, so a
        // rejected step leaves the totals unchanged.
        checkTotal(weight + totalWeight);
        StepCounter counter = createCounter(steps);
        registerWeight(counter, weight);
        return counter;
    }

    private StepCounter createCounter(int steps) {
        return new WeightedStep(this, steps);
    }

    private void finishStep(Advanceable step, int steps) {
        // Each advance adds weight / steps. For example, weight 0.5 over 4 steps adds 0.125 each
        // time and 0.5 in all. The sum is capped at 1.
        float totalStepWeight = (1f / steps) * weightOf(step);
        progress = Math.min(1f, progress + totalStepWeight);
        notifyProgress(this.progress);
    }

    void notifyProgress(float progress) {
        for (Iterator i = listeners.iterator(); i.hasNext();) {
            ((ProgressListener) i.next()).onProgress(progress);
        }
    }

    private void registerWeight(Advanceable step, float weight) {
        weights.put(step, new Float(weight));
        totalWeight += weight;
    }

    private float weightOf(Advanceable step) {
        Float weight = (Float) weights.get(step);
        // A step that was never registered contributes 0.
        return weight != null ? weight.floatValue() : 0f;
    }

    private static void checkWeight(float weight) {
        if (weight < 0.01f || weight > 1f) {
            throw new IllegalArgumentException(
                    "Invalid weight value: " + weight);
        }
    }

    private static void checkTotal(float total) {
        if (total > 1f) {
            throw new IllegalArgumentException("The weight value of " + total +
                    " causes the total weight to exceed " + 1f);
        }
    }

    static void completeStepFor(WeightedProgress owner, Advanceable step, int steps) {
        owner.finishStep(step, steps);
    }
}
