/*
 * Static forwarding methods over one Logger named after ErrorLog. Each passes the message
 * unchanged to a single level: log writes at info like info, and report writes at error like
 * error.
 */
package com.taldenia.client.runtime.syscontrol.b;

import com.taldenia.util.logging.Logger;

/**
 * Static log for places that have no logger of their own.
 */
public final class ErrorLog {

    private static final Logger LOG = Logger.getLogger(ErrorLog.class);

    /**
     * No instances; every member is static.
     */
    private ErrorLog() {
    }

    public static void log(String message) {
        LOG.info(message);
    }

    public static void debug(String message) {
        LOG.debug(message);
    }

    public static void info(String message) {
        LOG.info(message);
    }

    public static void warn(String message) {
        LOG.warn(message);
    }

    public static void error(String message) {
        LOG.error(message);
    }

    public static void report(String message) {
        LOG.error(message);
    }
}
