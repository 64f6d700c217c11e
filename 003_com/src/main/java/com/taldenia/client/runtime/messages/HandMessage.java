package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.overlay.ImageLayer;

// Variant type: onSetItemColor
public class HandMessage extends Message {
    private final ImageLayer hand;

    public HandMessage(ImageLayer hand) {
        // Stored unchecked; HandUpdateMessage wraps the same type but goes to a different handler.
        this.hand = hand;
    }

    // Returns the wrapped hand
    public ImageLayer getHand() {
        return hand;
    }

    // Dispatches to the onSetItemColor() handler method
    public void accept(Executor executor) {
        // onSetItemColor is shared with TickMessage.
        executor.onSetItemColor(this);
    }
}
