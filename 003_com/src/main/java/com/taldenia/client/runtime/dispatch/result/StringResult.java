package com.taldenia.client.runtime.dispatch.result;

/**
 * A string result; its code is 0.
 */
public class StringResult extends ScriptResult {

    public StringResult(String value) {
        // Code 0 matches SUCCESS's code, but equals still tells them apart by class.
        super(0, value);
    }
}
