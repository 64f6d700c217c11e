/*
 * Script control, taking no arguments, that returns VersionInfo.getVersion() as a string.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.VersionInfo;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

/**
 * GetRuntimeId () -> ( character-string )
 *
 * Returns the runtime id string; "" on error.
 */
public class GetRuntimeId
    extends BaseSysControl {

    /**
     * The empty type array declares a control with no arguments, and result type 22 is the code
     * shared by the other string-returning controls here.
     */
    public GetRuntimeId() {
        // result type, no arguments
        super(22, new int[0]);
    }

    public ScriptResult invoke(ObjectRegistry registry, Object[] args) {
        try {
            String version = VersionInfo.getVersion();
            return new StringResult(version);
        }
        catch (Throwable ex) {
            // Any failure while reading the version yields an empty string instead of propagating.
            return new StringResult("");
        }
    }

    
}
