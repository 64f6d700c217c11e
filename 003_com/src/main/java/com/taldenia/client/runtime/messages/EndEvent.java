package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.dispatch.Executor;

// Variant type: onSetValue
public class EndEvent extends Message {
    // Object that receives the event
    private final int objectId;
    // Value pushed for the event
    private final int value;

    /**
     * As PlatformEventSender sends it, value is 0 for a normal end or the error code on failure.
     */
    public EndEvent(int objectId, int value) {
        this.objectId = objectId;
        this.value = value;
    }

    public int getObjectId() {
        return objectId;
    }

    public int getValue() {
        return value;
    }

    // Dispatches to the onSetValue() handler method
    public void accept(Executor executor) {
        executor.onSetValue(this);
    }
}
