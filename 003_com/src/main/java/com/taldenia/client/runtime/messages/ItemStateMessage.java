package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.overlay.TransparentPlane;

// Variant type: onSetItemText
public class ItemStateMessage extends Message {
    // Overlay element carried by the message
    private final TransparentPlane item;
    // Integer mode value
    private final int mode;
    // Boolean flag carried by the message
    private final boolean active;

    /**
     * The boolean is kept as is and only exposed as an integer through getStateCode.
     */
    public ItemStateMessage(TransparentPlane item, int mode, boolean active) {
        this.item = item;
        this.mode = mode;
        this.active = active;
    }

    // Returns the overlay element being operated on
    public TransparentPlane getItem() {
        return item;
    }

    // Returns the integer mode value
    public int getMode() {
        return mode;
    }

    /**
     * Returns 0 when the flag is set, 1 otherwise.
     */
    public int getStateCode() {
        // Inverted mapping: active true gives 0 and false gives 1, so a caller testing for 1 gets
        // the inactive case.
        return active ? 0 : 1;
    }

    // Dispatches to the onSetItemText() handler method
    public void accept(Executor executor) {
        // onSetItemText is shared with SizeMessage.
        executor.onSetItemText(this);
    }
}
