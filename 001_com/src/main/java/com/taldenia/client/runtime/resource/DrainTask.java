package com.taldenia.client.runtime.resource;

import a.a.a.a.a.a.a.h;
import a.a.a.a.a.a.a.i;

/**
 * Task queued behind the loading tasks so that callers can wait until those have run.
 */
class DrainTask extends ResourceTask
{

    /**
     * Priority 3 places the drain after tasks of lower priority value.
     */
    private DrainTask()
    {
        super(3);
        queue = new h(new NullSupplier(this));
    }

    DrainTask(BulkLoadTask ignored)
    {
        this();
    }

    public void run()
    {
        queue.run();
    }

    public void awaitCompletion()
        throws InterruptedException
    {
        try
        {
            queue.a_3();
        }
        catch(i e)
        {
            ResourceManager.getLog().logException("Error while waiting for ResourceManager task queue to complete", e);
        }
    }

    private final h queue;
}
