/*
 * Wraps one integer index as a Message; dispatch calls accept, which passes this object to the
 * executor's onIndex handler.
 */
package com.taldenia.client.runtime.messages.primitive;

import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.messages.Message;

public class IndexMessage extends Message {
    private final int index;
    // Always zero
    private final int base = 0;

    /**
     * Stores any int unchecked, negatives included.
     */
    public IndexMessage(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getBase() {
        return base;
    }

    public void accept(Executor executor) {
        // Its own handler, onIndex.
        executor.onIndex(this);
    }
}
