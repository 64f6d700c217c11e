/*
 * Registered as function 6 of type 12, it passes the top stack integer to setBaseline of the
 * target, which must be a MediaTimeline or the cast throws.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.dispatch.FunctionDescriptor;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.MediaTimeline;

/**
 * Sets flag E of a timeline.
 */
class SetFlagEFunction implements NativeFunction {
    private final ExecutionStack stack;

    SetFlagEFunction(ExecutionStack stack) {
        this.stack = stack;
    }

    public void invoke(AbstractBox box, FunctionDescriptor descriptor) {
        int state = stack.getIntFromTop(0);

        ((MediaTimeline) box).setBaseline(state);
    }
}
