package com.taldenia.util.logging;

/**
 * Receives every published log entry, for example to show it on screen.
 */
public interface Renderable {

    /**
     * Called after the threshold check, outside the registry lock, and possibly from several
     * threads at once.
     */
    void logEntry(String loggerName, Level level, long millis, String message);
}
