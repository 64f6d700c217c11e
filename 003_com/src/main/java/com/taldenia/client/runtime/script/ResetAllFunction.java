/*
 * Pauses the target timeline; registered as function 3 of type 12, it needs a MediaTimeline box or
 * the cast throws.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.FunctionDescriptor;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.MediaTimeline;

/**
 * Pauses a timeline.
 */
class ResetAllFunction implements NativeFunction {
    public void invoke(AbstractBox box, FunctionDescriptor descriptor) {
        ((MediaTimeline) box).pause();
    }
}
