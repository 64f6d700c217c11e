package com.taldenia.util.logging;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats an entry as "HH:mm:ss.SSS LEVEL Name: message", where Name is the logger name without
 * its package.
 */
public class DefaultFormatter implements Formatter {

    /**
     * SimpleDateFormat is not thread-safe, which is why format is synchronized. Times are in the
     * local time zone.
     */
    private final SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss.SSS");

    public synchronized String format(String loggerName, Level level, long millis, String message) {
        // "a.b.Foo" becomes "Foo". A name without a dot is kept whole.
        String shortName = loggerName.substring(loggerName.lastIndexOf('.') + 1);
        return time.format(new Date(millis)) + " " + level.getName() + " " + shortName + ": " + message;
    }
}
