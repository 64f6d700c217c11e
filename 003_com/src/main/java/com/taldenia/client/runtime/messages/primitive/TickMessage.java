package com.taldenia.client.runtime.messages.primitive;

import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.messages.Message;

public class TickMessage extends Message {
    private final int tick;
    // Always zero
    private final int delay = 0;

    /**
     * getDelay always returns 0 whatever tick is.
     */
    public TickMessage(int tick) {
        this.tick = tick;
    }

    public int getTick() {
        return tick;
    }

    public int getDelay() {
        return delay;
    }

    // Dispatch: routes this message back to the executor
    public void accept(Executor executor) {
        // Its own handler, onTick.
        executor.onTick(this);
    }
}
