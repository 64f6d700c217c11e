package com.taldenia.client.runtime.resource.factory;

import com.taldenia.util.logging.Logger;
import com.taldenia.client.runtime.resource.ResourceRequest;
import com.taldenia.client.runtime.resource.ResourceScheduler;
import com.taldenia.client.runtime.resource.ResourceTask;
import com.taldenia.client.runtime.resource.TaskResult;
import com.taldenia.client.runtime.resource.model.Disposable;
import com.taldenia.client.runtime.resource.model.NoResource;

/**
 * A task for retrieving a resource and placing it into the supplied
 * request container.
 *
 */
public class ResourceLoadTask extends ResourceTask
{
    private final ResourceRequest request;
    private final ResourceHandle loader;
    private final ResourceScheduler scheduler;

    /** The internal loading state. */
    private int loadState;

    private static final Logger log = Logger.getLogger(ResourceLoadTask.class);


    /**
     * Create a new resource retrieval task
     * @param priority task priority
     * @param request request container
     * @param resourceHandle resource loader class for this resource kind
     * @param scheduler resource scheduler
     */
    public ResourceLoadTask(
            final int priority,
            final ResourceRequest request,
            final ResourceHandle resourceHandle,
            final ResourceScheduler scheduler)
    {
        super(priority);

        this.request = request;
        this.loader = resourceHandle;
        this.scheduler = scheduler;
    }


    /**
     * Method invoked to do work on this task.
     * If the current resource is not NoResource, do nothing but update the request status.
     * Otherwise load the resource and hand the outcome to the request container.
     */
    public void run()
    {
        // If the current resource is not NoResource, we don't need to do anything.
        if (!NoResource.INSTANCE.equals(this.request.getResource())) {
            // Already loaded: mark it done without loading again. State 0 records that no load
            // happened.
            this.request.setStatus(1);
            loadState = 0;
            return;
        }

        // Status 3 marks the load as in progress before the possibly slow load call.
        this.request.setStatus(3);

        // Retrieve the resource
        final Disposable resource;
        try {
            resource = loader.load();
        } catch (ResourceException x) {
            // if an error occurred, log it and notify a load failure
            log.error("Error loading resource: ", x);
            // The result is posted rather than set directly, so the request is updated on its own
            // dispatch context.
            this.request.post(new LoadFailureNotifier(this));
            loadState = -100;
            return;
        }

        this.request.post(new LoadSuccessNotifier(this, resource));
        // loadState reaches createResult: 6 means success, -100 means failure, and 0 means
        // skipped.
        loadState = 6;
    }


    public TaskResult createResult()
    {
        return new ResourceRefresher(this.request, this.loadState);
    }


    /**
     * Gives the notifiers access to the task's request without a public getter.
     */
    static ResourceRequest getRequest(ResourceLoadTask task)
    {
        return task.request;
    }


    static ResourceScheduler getScheduler(ResourceLoadTask task)
    {
        return task.scheduler;
    }
}
