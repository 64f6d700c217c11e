/*
 * Calls resetAll on the target, which must be Resettable; one shared instance serves function 2 of
 * types 7, 11 and 12.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.FunctionDescriptor;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.engine.util.Resettable;

class ResetHandler implements NativeFunction {
    public void invoke(AbstractBox box, FunctionDescriptor descriptor) {
        ((Resettable) box).resetAll();
    }
}
