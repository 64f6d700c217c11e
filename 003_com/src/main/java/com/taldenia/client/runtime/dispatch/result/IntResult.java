package com.taldenia.client.runtime.dispatch.result;

/**
 * An integer result; its message is the number in decimal.
 */
public class IntResult extends ScriptResult {

    public IntResult(int value) {
        super(value, String.valueOf(value));
    }

    public IntResult(Integer value) {
        // Unboxes, so a null value throws NullPointerException.
        this(value.intValue());
    }

    /** true is 1, false is 0. */
    public IntResult(boolean value) {
        this(value ? 1 : 0);
    }
}
