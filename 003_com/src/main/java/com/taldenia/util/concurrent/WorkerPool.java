package com.taldenia.util.concurrent;

import edu.emory.mathcs.backport.java.util.concurrent.LinkedBlockingQueue;
import edu.emory.mathcs.backport.java.util.concurrent.ThreadPoolExecutor;
import edu.emory.mathcs.backport.java.util.concurrent.TimeUnit;

/**
 * A thread pool with an unbounded task queue; idle threads above the core count end after the
 * keep-alive time in milliseconds.
 */
public class WorkerPool extends ThreadPoolExecutor {

    public WorkerPool(int coreThreads, int maxThreads, int keepAliveMillis) {
        // With this unbounded queue the pool stays at coreThreads; maxThreads and the keep-alive
        // time only matter for threads above that count.
        super(coreThreads, maxThreads, keepAliveMillis, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
    }

    /**
     * Waits up to the given milliseconds (0: until it ends) for the pool to end after shutdown;
     * true if it ended.
     */
    public boolean awaitTermination(long millis) throws InterruptedException {
        // 0 becomes Long.MAX_VALUE milliseconds, an effectively endless wait. The wait only ends
        // early once shutdown has been called.
        return awaitTermination(millis == 0 ? Long.MAX_VALUE : millis, TimeUnit.MILLISECONDS);
    }
}
