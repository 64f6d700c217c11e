package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.FunctionDescriptor;
import com.taldenia.client.runtime.overlay.AbstractBox;

/**
 * Native function invoked on a runtime object.
 */
public interface NativeFunction {
    /**
     * Runs one native function on the given target object with its descriptor.
     */
    void invoke(AbstractBox box, FunctionDescriptor id);
}
