package com.taldenia.client.runtime.dispatch.result;

/**
 * The outcome of a system control call: an integer code for callers that want a number and a
 * message for callers that want a string. Two results are equal when they are of the same class
 * and both parts are equal, so a StringResult("0") never equals an IntResult(0).
 */
public class ScriptResult {

    private final int resultCode;
    private final String message;

    public ScriptResult(int resultCode, String message) {
        this.resultCode = resultCode;
        this.message = message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean equals(Object other) {
        // This needs an exact class match, not instanceof, so a subclass never equals the base
        // class or another subclass.
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        ScriptResult that = (ScriptResult) other;
        return resultCode == that.resultCode
            && (message == null ? that.message == null : message.equals(that.message));
    }

    public int hashCode() {
        // Built from the same two parts equals compares, so equal results hash alike.
        return 31 * resultCode + (message == null ? 0 : message.hashCode());
    }

    public String toString() {
        return resultCode + " " + message;
    }
}
