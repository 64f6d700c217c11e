package com.taldenia.client.runtime.messages.primitive;

import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.messages.Message;

public class LengthMessage extends Message {
    private final int length;

    public LengthMessage(int length) {
        // Stored raw, so negative lengths are not rejected.
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    // Dispatch: routes this message back to the executor
    public void accept(Executor executor) {
        // Its own handler, onLength.
        executor.onLength(this);
    }
}
