/*
 * Carries an object id, a step and a count to the executor's onIndexPair handler; accept
 * dispatches by calling back with this message.
 */
package com.taldenia.client.runtime.messages.primitive;

import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.messages.Message;

// Variant type: onIndexPair (event 104 with a step and a count)
public class IndexPairMessage extends Message {
    private final int objectId;
    private final int step;
    private final int count;

    public IndexPairMessage(int objectId, int step, int count) {
        this.objectId = objectId;
        this.step = step;
        this.count = count;
    }

    public int getObjectId() {
        return objectId;
    }

    public int getStep() {
        return step;
    }

    public int getCount() {
        return count;
    }

    /**
     * Double dispatch: the message picks the handler, so callers need not test its type.
     */
    public void accept(Executor executor) {
        executor.onIndexPair(this);
    }
}
