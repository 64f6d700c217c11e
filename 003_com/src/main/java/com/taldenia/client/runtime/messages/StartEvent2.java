package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.dispatch.Executor;

// Variant type: onSetFlag
public class StartEvent2 extends Message {
    // Object that receives the event
    private final int objectId;
    // Value pushed for the event
    private final int value;

    /**
     * PlatformEventSender always sends value 0 for the start of playback.
     */
    public StartEvent2(int objectId, int value) {
        this.objectId = objectId;
        this.value = value;
    }

    public int getObjectId() {
        return objectId;
    }

    public int getValue() {
        return value;
    }

    // Dispatches to the onSetFlag() handler method
    public void accept(Executor executor) {
        executor.onSetFlag(this);
    }
}
