package com.taldenia.util.concurrent;

import java.util.LinkedList;

/**
 * A first-in first-out queue of tasks.
 */
public class RunnableQueue {

    /**
     * Guarded by this, because LinkedList itself is not synchronized.
     */
    private final LinkedList tasks = new LinkedList();

    public synchronized void add(Runnable task) {
        tasks.addLast(task);
    }

    /** Removes and returns the oldest task, or null when the queue is empty. */
    public synchronized Runnable poll() {
        return tasks.isEmpty() ? null : (Runnable) tasks.removeFirst();
    }

    public synchronized int size() {
        return tasks.size();
    }
}
