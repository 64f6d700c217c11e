package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.overlay.TransparentPlane;

// Variant type: onSetPosition
public class UnitMessage extends Message {
    // Wrapped unit carried by the message
    private final TransparentPlane unit;

    public UnitMessage(TransparentPlane unit) {
        // Stored unchecked; ResourceMessage and ProductMessage wrap the same type.
        this.unit = unit;
    }

    // Returns the wrapped unit
    public TransparentPlane getUnit() {
        return unit;
    }

    // Dispatches to the onSetPosition() handler method
    public void accept(Executor executor) {
        // The element type is shared, so the message class alone chooses the handler: this one
        // goes to onSetPosition.
        executor.onSetPosition(this);
    }
}
