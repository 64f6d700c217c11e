package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.dispatch.Executor;

// Variant type: onSetTitle
public class CodeMessage extends Message {
    // Integer payload carried by the message
    private final int code;

    public CodeMessage(int code) {
        // Any int is kept, with no range check.
        this.code = code;
    }

    // Returns the integer payload
    public int getCode() {
        return code;
    }

    // Dispatches to the onSetTitle() handler method
    public void accept(Executor executor) {
        // Only this type is routed to onSetTitle.
        executor.onSetTitle(this);
    }
}
