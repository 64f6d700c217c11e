/*
 * Named loggers that forward every message with its level to LogRegistry.publish. Publish drops
 * the message when it is below the threshold looked up for the logger's name, and otherwise writes
 * it to all outputs. getLogger keeps one instance per name, so repeated calls share it. The many
 * level methods and aliases differ only in the level they pass.
 */
package com.taldenia.util.logging;

import java.util.HashMap;
import java.util.Map;

/**
 * A named logger. Messages below the logger's threshold (see LogRegistry) are dropped; the others
 * go to every output of the LogRegistry.
 */
public class Logger {

    /**
     * Shared by all threads. Each lookup and insert runs while holding this map's lock, so two
     * callers asking for the same new name get the same logger.
     */
    private static final Map loggers = new HashMap();

    private final String name;

    protected Logger(String name) {
        this.name = name;
    }

    /**
     * Uses the fully qualified class name, so log.level keys that name the class or any package
     * prefix of it set its threshold.
     */
    public static Logger getLogger(Class type) {
        return getLogger(type.getName());
    }

    public static Logger getLogger(String name) {
        synchronized (loggers) {
            Logger logger = (Logger) loggers.get(name);
            if (logger == null) {
                logger = new Logger(name);
                loggers.put(name, logger);
            }
            return logger;
        }
    }

    public static Logger forClass(Class type) {
        return getLogger(type);
    }

    public String getName() {
        return name;
    }

    /**
     * The threshold is read from the registered configuration on each call, so a changed setting
     * counts at once. Callers can use this check to skip building costly messages.
     */
    public boolean isEnabled(Level level) {
        return level.isAtLeast(LogRegistry.getThreshold(name));
    }

    public void log(Level level, String message) {
        LogRegistry.publish(name, level, message, null);
    }

    public void log(Level level, String message, Throwable thrown) {
        LogRegistry.publish(name, level, message, thrown);
    }

    /**
     * A null throwable makes publish print no stack trace and add nothing to the message.
     */
    public void debug(String message) {
        log(Level.DEBUG, message, null);
    }

    public void debug(String message, Throwable thrown) {
        log(Level.DEBUG, message, thrown);
    }

    public void info(String message) {
        log(Level.INFO, message, null);
    }

    public void info(String message, Throwable thrown) {
        log(Level.INFO, message, thrown);
    }

    public void warn(String message) {
        log(Level.WARN, message, null);
    }

    public void warn(String message, Throwable thrown) {
        log(Level.WARN, message, thrown);
    }

    public void error(String message) {
        log(Level.ERROR, message, null);
    }

    public void error(String message, Throwable thrown) {
        log(Level.ERROR, message, thrown);
    }

    public void fatal(String message) {
        log(Level.FATAL, message, null);
    }

    public void fatal(String message, Throwable thrown) {
        log(Level.FATAL, message, thrown);
    }

    /** A plain message, logged as INFO. */
    public void log(String message) {
        log(Level.INFO, message, null);
    }

    /** A failure, logged as ERROR. */
    public void log(String message, Throwable thrown) {
        log(Level.ERROR, message, thrown);
    }

    /** A progress report, logged as INFO. */
    public void report(String message) {
        log(Level.INFO, message, null);
    }

    /** A failure report, logged as ERROR. */
    public void report(String message, Throwable thrown) {
        log(Level.ERROR, message, thrown);
    }

    public void logException(String message, Throwable thrown) {
        log(Level.ERROR, message, thrown);
    }

    /** A trace line, logged as DEBUG. */
    public void write(String message) {
        log(Level.DEBUG, message, null);
    }
}
