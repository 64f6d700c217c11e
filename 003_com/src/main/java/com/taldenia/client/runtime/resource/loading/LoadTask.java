/*
 * Loads one resource handle through a ResourceLoader, then queues notification of the handle's
 * listeners. For an empty handle, run stores NoResource. Otherwise it sets load state 3, calls the
 * loader and stores the result; on ResourceException it keeps the handle's current value and
 * passes the exception code on. finish replaces the value, sets load state 1, disposes a replaced
 * value and sends a NotifyTask wrapped in a TokenOperation to the event queue.
 */
package com.taldenia.client.runtime.resource.loading;

import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.ops.TokenOperation;
import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.resource.ResourceTask;
import com.taldenia.client.runtime.resources.ResourceException;
import com.taldenia.client.runtime.resources.ResourceLoader;
import com.taldenia.client.runtime.resource.model.NoResource;
import com.taldenia.client.runtime.resource.model.Resource;
import com.taldenia.util.logging.Logger;

public class LoadTask extends ResourceTask
{
    private static final Logger log =
        Logger.forClass(LoadTask.class);

    private final ResourceHandle2 context;

    private final ResourceLoader resolver;

    private final EventQueue executor;

    /**
     * Creates a load task.
     *
     * @param priority the task priority.
     * @param context  the resource handle to be loaded.
     * @param resolver the loader which produces the resource value.
     * @param executor the queue which receives the notification task.
     */

    public LoadTask(int priority, ResourceHandle2 context, ResourceLoader resolver,
        EventQueue executor)
    {
        super(priority);
        this.context = context;
        this.resolver = resolver;
        this.executor = executor;
    }

    /**
     * Executes the load task.
     */

    public void run()
    {
        if(context.isEmpty()) {
            // An empty handle never reaches the loader, and listeners receive code -978.
            finish(context, NoResource.INSTANCE, 1, -978);
            return;
        }

        // Set before the loader runs; every path out of run goes through finish, which sets state
        // 1.
        context.setLoadState(3);

        // Kept so a failed load hands the unchanged value back to finish, which then sees no
        // replacement and disposes nothing.
        Resource current = context.queryState();
        Resource loaded;
        try {
            loaded = resolver.load();
        } catch(ResourceException exception) {
            log.error("Error loading resource", exception);
            finish(context, current, 1, exception.getCode());
            return;
        }

        // Code 0 marks a successful load for the listeners.
        finish(context, loaded, 1, 0);
    }

    private void finish(ResourceHandle2 handle, Resource value, int state,
        int code)
    {
        Resource previous = handle.queryState();
        handle.assignState(value);
        handle.setLoadState(state);
        // Disposing only a replaced value keeps the newly assigned value alive when value and
        // previous are the same object.
        if(value != previous) {
            previous.dispose();
        }
        // The code travels as NotifyTask's priority argument, which each listener receives.
        executor.handle(new TokenOperation(new NotifyTask(this, handle, handle,
                                                          code)));
    }
}
