package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.util.logging.Logger;

public class Log
{
    private static final Logger LOG = Logger.getLogger(Log.class);

    /**
     * Log a message at [DEBUG] level.
     * @param message message to log
     */
    public static void logMessage(String message)
    {
        if (message == null)
        {
            return;
        }
        
        LOG.debug(message);
    }

    /**
     * Log a message at [WARN] level.
     * @param message message to log
     */
    public static void logWarning(String message)
    {
        if (message == null)
        {
            return;
        }
        
        LOG.warn(message);
    }
    
    /**
     * Log a message at [ERROR] level.
     * @param message message to log
     */
    public static void logError(String message)
    {
        if (message == null)
        {
            return;
        }
        
        LOG.error(message);
    }

    public static void logDefault(String message)
    {
        if (message == null)
        {
            return;
        }

        logMessage(message);
    }
}
