package com.taldenia.client.runtime.progress;

/**
 * Reports the progress of a set of tasks to listeners.
 */
public interface TaskExecutor {
    /**
     * Adds a listener to listen to whether a set of tasks has completed.
     *
     * @param listener The listener that will be notified of changes to task
     *                 completion status.
     */
    void addListener(ProgressListener listener);
}
