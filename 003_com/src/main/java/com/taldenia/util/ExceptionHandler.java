package com.taldenia.util;

/**
 * Receives the failures of tasks run on a pool thread.
 */
public interface ExceptionHandler {

    /**
     * Takes any Throwable, errors as well as exceptions.
     */
    void handle(Throwable thrown);
}
