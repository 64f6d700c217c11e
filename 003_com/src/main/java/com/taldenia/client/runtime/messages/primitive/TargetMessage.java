package com.taldenia.client.runtime.messages.primitive;

import com.taldenia.client.platform.ui.Justification;
import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.messages.Message;

public class TargetMessage extends Message {
    // Public message class: carries a target reference
    private final Justification target;
    private final int slot;

    /**
     * Slot is not range-checked and target may be null.
     */
    public TargetMessage(Justification target, int slot) {
        this.target = target;
        this.slot = slot;
    }

    public Justification getTarget() {
        return target;
    }

    public int getSlot() {
        return slot;
    }

    // Dispatch: routes this message back to the executor
    public void accept(Executor executor) {
        // Its own handler, onTarget.
        executor.onTarget(this);
    }
}
