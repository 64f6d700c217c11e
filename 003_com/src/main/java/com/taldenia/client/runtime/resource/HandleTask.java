package com.taldenia.client.runtime.resource;

/**
 * Work about a resource handle that runs on the engine thread.
 */
public abstract class HandleTask {
    protected final ResourceHandle2 handle;
    /**
     * Priority of the work, kept as given.
     */
    protected final int priority;

    protected HandleTask(ResourceHandle2 handle, int priority) {
        this.handle = handle;
        this.priority = priority;
    }

    public abstract void execute();
}
