package com.taldenia.client.runtime.resource.loading;

import com.taldenia.client.runtime.resource.HandleTask;
import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.resource.ResourceEventListener;

import java.util.Collection;

/**
 * Tells every listener of the target handle that its load has finished.
 */
class NotifyTask extends HandleTask
{
    /** The handle whose listeners are notified.*/
    private final ResourceHandle2 target;

    private final LoadTask    owner;

    /**
     * Creates a load notification task.
     *
     * @param owner    the load task which completed the load operation.
     * @param target   the resource handle whose listeners the task notifies.
     * @param handle   the loaded resource handle.
     * @param priority the value passed on to the listeners.
     */

    NotifyTask(LoadTask owner, ResourceHandle2 target, ResourceHandle2 handle,
        int priority)
    {
        super(handle, priority);
        this.owner = owner;
        this.target = target;
    }

    /**
     * Executes this task by notifying every listener of the target handle
     * about the final load result.
     */

    public void execute()
    {
        // Listeners come from target. LoadTask passes the same handle as both target and handle.
        for(ResourceEventListener listener : (Collection<ResourceEventListener>)target.collectObservers()) {
            // From LoadTask, priority carries the result code: 0 on success, the exception's code
            // on failure, -978 when not loadable.
            listener.onLoadFinished(target, priority);
        }
    }
}
