package com.taldenia.util;

/**
 * An unchecked exception that carries the exception that caused it.
 */
public class NestedRuntimeException extends RuntimeException {

    private final Throwable nested;

    public NestedRuntimeException(String message, Throwable nested) {
        super(message);
        this.nested = nested;
    }

    /**
     * Overridden so the nested exception shows as the cause in stack traces.
     */
    public Throwable getCause() {
        return nested;
    }
}
