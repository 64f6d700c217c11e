package com.taldenia.util.logging;

/**
 * Thrown when the logging configuration names an unknown level, an unusable log file or a
 * renderer class that cannot be created.
 */
public class ConfigException extends Exception {

    /**
     * Null when the failure has no underlying exception.
     */
    private final Throwable cause;

    public ConfigException(String message) {
        this(message, null);
    }

    public ConfigException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}
