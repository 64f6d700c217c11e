package com.taldenia.client.runtime.messages.primitive;

import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.messages.Message;

public class SizeMessage extends Message {
    private final int size;
    // Always zero
    private final int padding = 0;

    /**
     * getPadding always returns 0 whatever size is.
     */
    public SizeMessage(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public int getPadding() {
        return padding;
    }

    // Dispatch: routes this message back to the executor
    public void accept(Executor executor) {
        // Its own handler, onSize.
        executor.onSize(this);
    }
}
