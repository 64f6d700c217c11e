/*
 * Runs one resource load for a handle and reports the result back through the handle. run skips
 * the work when the handle no longer holds NoResource.INSTANCE; otherwise it marks the load as
 * started, calls the loader on the current thread and posts a completion or failure callback to
 * the handle instead of changing the handle's resource directly. The outcome is kept in state and
 * handed to ResourceSyncTask by createSyncTask.
 */
package com.taldenia.client.runtime.resources;

import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.resource.HandleTask;
import com.taldenia.client.runtime.resource.ResourceTask;
import com.taldenia.client.runtime.resource.model.NoResource;
import com.taldenia.client.runtime.resource.model.Resource;
import com.taldenia.util.logging.Logger;

public class ResourceLoadTask extends ResourceTask {

    private static final Logger log = Logger.getLogger(ResourceLoadTask.class);

    private final ResourceHandle2 queue;
    private final ResourceLoader loader;
    private final FileTag callbackTarget;
    /**
     * Outcome of run: 0 when skipped, 6 on success, -100 on failure. It stays 0 until run has
     * finished.
     */
    private int state;

    public ResourceLoadTask(int priority, ResourceHandle2 queue, ResourceLoader loader, FileTag callbackTarget) {
        super(priority);
        this.queue = queue;
        this.loader = loader;
        this.callbackTarget = callbackTarget;
    }

    public void run() {
        if (!NoResource.INSTANCE.equals(queue.queryState())) {
            // The resource is no longer pending, so there is nothing to load.
            queue.setLoadState(1);
            state = 0;
        } else {
            // State 3 is set before the loader runs, so the handle shows a load in progress for
            // the whole call.
            queue.setLoadState(3);
            Resource resource;
            try {
                resource = loader.load();

            } catch (ResourceException re) {
                // Only ResourceException is caught here; any other exception thrown by the loader
                // leaves run without posting a callback or setting state.
                log.error("Error loading resource: ", re);
                queue.post(new LoadFailedCallback(this));
                state = -100;
                return;
            }
            queue.post(new LoadCompleteCallback(this, resource));
            state = 6;
        }
    }

    public HandleTask createSyncTask() {
        // Reads state at call time, so calling this before run completes passes 0.
        return new ResourceSyncTask(queue, state);
    }

    /**
     * Package-level accessors used by the posted callbacks to reach the task's private fields.
     */
    static ResourceHandle2 getQueue(ResourceLoadTask task) {
        return task.queue;
    }

    static FileTag getCallbackTarget(ResourceLoadTask task) {
        return task.callbackTarget;
    }

}
