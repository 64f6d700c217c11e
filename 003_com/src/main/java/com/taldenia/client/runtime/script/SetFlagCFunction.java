/*
 * Registered as function 4 of type 12, it passes the top stack integer to setAnchorX of the
 * target, which must be a MediaTimeline or the cast throws.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.dispatch.FunctionDescriptor;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.MediaTimeline;

/**
 * Sets flag C of a timeline.
 */
class SetFlagCFunction implements NativeFunction {
    private final ExecutionStack stack;

    SetFlagCFunction(ExecutionStack stack) {
        this.stack = stack;
    }

    public void invoke(AbstractBox box, FunctionDescriptor descriptor) {
        int state = stack.getIntFromTop(0);

        ((MediaTimeline) box).setAnchorX(state);
    }
}
