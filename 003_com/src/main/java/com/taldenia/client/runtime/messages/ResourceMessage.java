package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.overlay.TransparentPlane;

// Variant type: onSetBorder
public class ResourceMessage extends Message {
    // Wrapped resource carried by the message
    private final TransparentPlane resource;

    public ResourceMessage(TransparentPlane resource) {
        // Stored unchecked; null reaches the handler.
        this.resource = resource;
    }

    // Returns the wrapped resource
    public TransparentPlane getResource() {
        return resource;
    }

    // Dispatches to the onSetBorder() handler method
    public void accept(Executor executor) {
        // Shares its element type with UnitMessage and ProductMessage, so the class is what
        // selects onSetBorder.
        executor.onSetBorder(this);
    }
}
