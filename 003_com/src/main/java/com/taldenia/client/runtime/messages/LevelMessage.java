package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.dispatch.Executor;

// Variant type: onSetTooltip
public class LevelMessage extends Message {
    // Integer level associated with this message
    private final int level;

    public LevelMessage(int level) {
        // Any int is accepted, negatives included.
        this.level = level;
    }

    // Returns the integer level
    public int getLevel() {
        return level;
    }

    // Dispatches to the onSetTooltip() handler method
    public void accept(Executor executor) {
        // Only this type is routed to onSetTooltip.
        executor.onSetTooltip(this);
    }
}
