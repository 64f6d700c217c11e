/*
 * Step counter that, on each advance, passes itself and its total to its owning WeightedProgress.
 */
package com.taldenia.client.runtime.progress;

class WeightedStep extends StepCounter {
    private final WeightedProgress owner;

    WeightedStep(WeightedProgress owner, int total) {
        super(total);
        this.owner = owner;
    }

    protected void onStepCompleted() {
        WeightedProgress.completeStepFor(owner, this, getTotal());
    }
}
