/*
 * Runs tasks on daemon threads that all take the given name, so the threads never keep the VM
 * alive. Any failure that escapes a task goes to the handler after the task ends.
 */
package com.taldenia.util.concurrent;

import com.taldenia.util.ExceptionHandler;

import edu.emory.mathcs.backport.java.util.concurrent.LinkedBlockingQueue;
import edu.emory.mathcs.backport.java.util.concurrent.ThreadFactory;
import edu.emory.mathcs.backport.java.util.concurrent.ThreadPoolExecutor;
import edu.emory.mathcs.backport.java.util.concurrent.TimeUnit;

/**
 * A pool of daemon threads that all carry one name; a task that fails is handed to the handler.
 */
public class ThreadPool extends ThreadPoolExecutor {

    private final ExceptionHandler handler;

    public ThreadPool(int coreThreads, int maxThreads, long keepAliveMillis, final String name,
            ExceptionHandler handler) {
        // The LinkedBlockingQueue has no bound, so the executor starts threads above coreThreads
        // only when the queue is full, which it never is.
        super(coreThreads, maxThreads, keepAliveMillis, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(),
                new ThreadFactory() {
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, name);
                        t.setDaemon(true);
                        return t;
                    }
                });
        this.handler = handler;
    }

    protected void afterExecute(Runnable task, Throwable thrown) {
        // A Throwable caught inside a FutureTask does not reach here, and a null handler leaves
        // failures unreported.
        if (thrown != null && handler != null) {
            handler.handle(thrown);
        }
    }
}
