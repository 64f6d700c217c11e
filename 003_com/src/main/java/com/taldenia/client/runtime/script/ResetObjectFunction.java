/*
 * Calls reset on a Resettable target, else the cast throws; one shared instance serves function 1
 * of types 7, 11 and 12.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.FunctionDescriptor;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.engine.util.Resettable;

/**
 * Resets a resettable object.
 */
class ResetObjectFunction implements NativeFunction {
    public void invoke(AbstractBox box, FunctionDescriptor descriptor) {
        ((Resettable) box).reset();
    }
}
