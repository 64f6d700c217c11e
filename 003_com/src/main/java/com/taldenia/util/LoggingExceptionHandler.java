package com.taldenia.util;

import com.taldenia.util.logging.Logger;

/**
 * Reports failures of background tasks to a logger.
 */
public class LoggingExceptionHandler
{
    private final Logger log;

    public LoggingExceptionHandler(Logger log)
    {
        this.log = log;
    }

    /**
     * Logs the failure with its stack trace and does not rethrow it.
     */
    public void handle(Throwable t)
    {
        log.error("Uncaught exception in task", t);
    }
}
