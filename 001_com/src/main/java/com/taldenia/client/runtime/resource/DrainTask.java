/*
 * run completes an inner FutureTask built on NullSupplier, and awaitCompletion blocks on that
 * future, so a caller thread waits until the queue's thread reaches this task.
 */
package com.taldenia.client.runtime.resource;

import edu.emory.mathcs.backport.java.util.concurrent.FutureTask;
import edu.emory.mathcs.backport.java.util.concurrent.ExecutionException;

/**
 * Task queued behind the loading tasks so that callers can wait until those have run.
 */
class DrainTask extends ResourceTask
{

    private DrainTask()
    {
        super(3);
        queue = new FutureTask(new NullSupplier(this));
    }

    /**
     * The argument is never read; awaitIdle passes null.
     */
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
            queue.get();
        }
        catch(ExecutionException e)
        {
            // An execution failure is logged and the wait simply ends without rethrowing.
            ResourceManager.getLog().logException("Error while waiting for ResourceManager task queue to complete", e);
        }
    }

    private final FutureTask queue;
}
