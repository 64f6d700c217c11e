/*
 * Runs submitted tasks on a ThreadPoolExecutor of daemon threads that share one name, taking tasks
 * from an unbounded FIFO queue. Anything a task throws goes to the logging handler. After close,
 * enqueue reports refusal instead of throwing, and TaskRunner turns that refusal into an
 * ExecutionException.
 */
package com.taldenia.util.tasks;

import com.taldenia.util.LoggingExceptionHandler;

import edu.emory.mathcs.backport.java.util.concurrent.LinkedBlockingQueue;
import edu.emory.mathcs.backport.java.util.concurrent.RejectedExecutionException;
import edu.emory.mathcs.backport.java.util.concurrent.ThreadFactory;
import edu.emory.mathcs.backport.java.util.concurrent.ThreadPoolExecutor;
import edu.emory.mathcs.backport.java.util.concurrent.TimeUnit;

/**
 * Runs queued tasks in order on a pool of named threads; a task's failure goes to the handler.
 */
public class TaskQueue
{
    private final ThreadPoolExecutor executor;
    private final LoggingExceptionHandler handler;

    public TaskQueue(int coreThreads, int maxThreads, long keepAliveMillis, final String name,
                     LoggingExceptionHandler handler)
    {
        this.handler = handler;
        executor = new ThreadPoolExecutor(coreThreads, maxThreads, keepAliveMillis, TimeUnit.MILLISECONDS,
                                          new LinkedBlockingQueue(), new ThreadFactory()
        {
            public Thread newThread(Runnable r)
            {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        });
    }

    /**
     * Queues a task; returns false when the queue is closed.
     */
    public boolean enqueue(final Runnable task)
    {
        try
        {
            // The wrapper catches every Throwable, so a failure goes to the handler instead of
            // ending the pool thread. A FutureTask such as TaskRunner's keeps its own failure, so
            // for it nothing reaches this catch.
            executor.execute(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        task.run();
                    }
                    catch(Throwable t)
                    {
                        handler.handle(t);
                    }
                }
            });
            return true;
        }
        catch(RejectedExecutionException e)
        {
            return false;
        }
    }

    /**
     * False from the moment close is called, even while queued tasks are still running.
     */
    public boolean isAvailable()
    {
        return !executor.isShutdown();
    }

    /**
     * Tasks already queued still run; later ones are refused.
     */
    public void close()
    {
        executor.shutdown();
    }
}
