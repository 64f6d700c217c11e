/*
 * Ends the shared directory enumeration that OpenDirectory starts, returning 0 when one was open
 * and -206 when there was nothing to close.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.BaseSystemFunction;

public class CloseEnumerator extends BaseSystemFunction {
    public CloseEnumerator() {
        super(21, BaseSystemFunction.NO_ARGS);
    }

    public Value execute(ObjectStore ostore, Object[] params) {
        // close() reports false only when no enumeration is open, so a second close in a row
        // yields -206.
        if (!DirectoryEnumerator.close()) {
            return new IntValue(-206);
        } else {
            return new IntValue(0);
        }
    }
}
