package com.taldenia.client.runtime.progress;

/**
 * A progress monitor that reports when multiple subtasks of equal weight
 * have completed.
 */
abstract class StepCounter implements Advanceable {
    /**
     * total is fixed and positive; done counts from 0 up to total.
     */
    private final int total;
    private int done;

    /**
     * Called each time one of the steps has been completed.
     */
    protected abstract void onStepCompleted();

    /**
     * Creates a counter for a given number of steps.
     *
     * @param total the number of steps to be completed; must be positive.
     */
    protected StepCounter(int total) {
        if (total <= 0) {
            throw new IllegalArgumentException(
                    "Total steps must be greater than zero");
        }
        this.total = total;
    }

    public void advance() {
        // Each counter reports at most total completions; any further call throws.
        if (done >= total) {
            throw new IllegalStateException("Already completed " +
                    done + " of " + total + " steps");
        }
        // The step is counted before the callback, so an exception thrown from it still consumes
        // the step.
        done++;
        onStepCompleted();
    }

    int getTotal() {
        return total;
    }
}
