package com.taldenia.util.logging;

/**
 * Turns one log entry into a line of text.
 */
public interface Formatter {

    /**
     * millis is the entry's time in epoch milliseconds, taken once per published entry.
     */
    String format(String loggerName, Level level, long millis, String message);
}
