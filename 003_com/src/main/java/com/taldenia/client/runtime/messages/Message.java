package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.dispatch.Dispatchable;
import com.taldenia.client.runtime.dispatch.ElementVisitor;
import com.taldenia.client.runtime.dispatch.Executor;

/**
 * Abstract root of every message. Each concrete subclass wraps a payload
 * and implements {@link #accept(Executor)} to forward itself to the
 * matching handler method on {@link Executor}.
 */
public abstract class Message implements Dispatchable {

    /**
     * Each concrete subclass calls the matching handler method on the
     * executor.
     */
    public abstract void accept(Executor executor);

    /**
     * Calls only {@link #accept(Executor)}; the visitor is not used.
     */
    @Override
    public final void dispatch(ElementVisitor visitor, Executor executor) {
        // Final so that no subclass can take the visitor route; every dispatch ends in accept, and
        // the visitor argument is ignored even when null.
        accept(executor);
    }
}
