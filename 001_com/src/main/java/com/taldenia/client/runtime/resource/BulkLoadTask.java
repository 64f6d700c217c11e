/*
 * A queued task that starts a load for every handle in its collection through the manager's
 * releaseAll, then runs the notifier on the same thread, so the notifier runs only after
 * releaseAll returns.
 */
package com.taldenia.client.runtime.resource;

import java.util.Collection;

class BulkLoadTask extends ResourceTask
{

    BulkLoadTask(ResourceManager rm, Collection requests, Runnable notifier, int priority)
    {
        super(priority);
        manager = rm;
        collection = requests;
        onComplete = notifier;
    }

    public void run()
    {
        manager.releaseAll(collection, new NoOpCallback(this));
        onComplete.run();
    }

    private final Collection collection;
    private final Runnable onComplete;
    private final ResourceManager manager;
}
