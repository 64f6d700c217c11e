package com.taldenia.client.bluray.stats;

/**
 * Defines a handler interface for objects that want to be notified
 * of the latest runtime statistics.
 */
public interface StatsListener {
    /**
     * Called on the timer thread with the full fixed-width stats line.
     */
    public void onLine(String line);
}
