package com.taldenia.client.runtime.messages.primitive;

import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.messages.Message;

public class ValueMessage extends Message {
    // Public message class: carries an integer value
    private final int value;
    // Always zero
    private final int offset = 0;

    public ValueMessage(int value) {
        // Any int is stored; getOffset always returns 0.
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getOffset() {
        return offset;
    }

    // Dispatch: routes this message back to the executor
    public void accept(Executor executor) {
        // Its own handler, onValue.
        executor.onValue(this);
    }
}
