package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.overlay.ImageLayer;

// Variant type: onSetEnabled
public class HandUpdateMessage extends Message {
    private final ImageLayer hand;

    public HandUpdateMessage(ImageLayer hand) {
        // Stored unchecked; its type is the same as HandMessage's.
        this.hand = hand;
    }

    // Returns the wrapped hand
    public ImageLayer getHand() {
        return hand;
    }

    // Dispatches to the onSetEnabled() handler method
    public void accept(Executor executor) {
        // Routed to onSetEnabled, while HandMessage goes to onSetItemColor.
        executor.onSetEnabled(this);
    }
}
