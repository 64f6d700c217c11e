/*
 * Runs a task on a TaskQueue and blocks until it has finished. The task is wrapped in a
 * FutureTask, queued, and awaited through the future, whose get rethrows the task's failure as an
 * ExecutionException.
 */
package com.taldenia.util;

import com.taldenia.util.tasks.TaskQueue;

import edu.emory.mathcs.backport.java.util.concurrent.ExecutionException;
import edu.emory.mathcs.backport.java.util.concurrent.FutureTask;

/**
 * Runs a task on a queue after the tasks already queued there and waits for it.
 */
public final class TaskRunner
{
    private TaskRunner()
    {
    }

    public static void execute(TaskQueue queue, Runnable task) throws ExecutionException
    {
        FutureTask future = new FutureTask(task, null);
        // A closed queue refuses the future, so the caller gets an ExecutionException with no
        // cause instead of waiting forever.
        if(!queue.enqueue(future))
        {
            throw new ExecutionException("Task queue is closed", null);
        }
        boolean interrupted = false;
        try
        {
            // An interrupt does not end the wait: it is noted and get is retried. The flag is set
            // again in finally, so the caller sees it once the task is done.
            while(true)
            {
                try
                {
                    future.get();
                    return;
                }
                catch(InterruptedException e)
                {
                    interrupted = true;
                }
            }
        }
        finally
        {
            if(interrupted)
            {
                Thread.currentThread().interrupt();
            }
        }
    }
}
