package com.taldenia.util.concurrent;

/**
 * Runs submitted tasks one at a time in submission order. submit returns only after the task has
 * run: the submitting thread runs the queued tasks itself while it holds the executor. A task
 * submitted from inside a running task runs at once, so a value it sets is there when submit returns.
 */
public class SerialExecutor {

    private final RunnableQueue queue;
    private Thread runner;

    public SerialExecutor(RunnableQueue queue) {
        this.queue = queue;
    }

    public synchronized void submit(Runnable task) {
        // A nested submit on the running thread runs at once, ahead of tasks still queued.
        if (runner == Thread.currentThread()) {
            task.run();
            return;
        }
        queue.add(task);
        runner = Thread.currentThread();
        try {
            Runnable next;
            // Drains tasks added by other submitters too. A throwing task stops the loop and
            // leaves later tasks queued.
            while ((next = queue.poll()) != null) {
                next.run();
            }
        } finally {
            // Cleared even when a task throws, so the next submit drains again.
            runner = null;
        }
    }
}
