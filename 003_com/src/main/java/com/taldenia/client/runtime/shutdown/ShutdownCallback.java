package com.taldenia.client.runtime.shutdown;

/**
 * Represents a task that can be executed by a ShutdownManager.
 */
public interface ShutdownCallback {

    /**
     * Executes this task.
     */
    void execute();
    
}
