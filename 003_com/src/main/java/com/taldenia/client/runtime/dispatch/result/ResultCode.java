/*
 * Shared ScriptResult constants: SUCCESS with code 0 and an empty message, and errors pairing
 * negative codes with "#E_" messages.
 */
package com.taldenia.client.runtime.dispatch.result;

/**
 * Shared results that carry both an error code and its "#E_" message.
 */
public final class ResultCode {

    /**
     * A StringResult("") never equals SUCCESS, because equals also compares classes.
     */
    public static final ScriptResult SUCCESS = new ScriptResult(0, "");
    public static final ScriptResult UNKNOWN = new ScriptResult(-100, "#E_UNKNOWN");
    public static final ScriptResult BAD_PARAMVALUE = new ScriptResult(-5, "#E_BAD_PARAMVALUE");
    public static final ScriptResult BAD_PARAMCOUNT = new ScriptResult(-4, "#E_BAD_PARAMCOUNT");
    public static final ScriptResult BAD_PARAMTYPE = new ScriptResult(-2, "#E_BAD_PARAMTYPE");
    public static final ScriptResult OBJECT_NOT_FOUND = new ScriptResult(-6, "#E_OBJECTNOTFOUND");

    private ResultCode() {
    }
}
