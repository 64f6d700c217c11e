package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.overlay.ViewElement;

// Variant type: onSelect
public class PlayerMessage extends Message {
    private final ViewElement player;

    public PlayerMessage(ViewElement player) {
        // Kept as passed; null is not rejected.
        this.player = player;
    }

    // Returns the wrapped player
    public ViewElement getPlayer() {
        return player;
    }

    // Dispatches to the onSelect() handler method
    public void accept(Executor executor) {
        // Only this type goes to onSelect, although EntityMessage wraps the same element type.
        executor.onSelect(this);
    }
}
