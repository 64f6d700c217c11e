package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.dispatch.Executor;

public class DataMessage extends Message {
    // Payload object delivered alongside this message
    private final Object payload;
    // Primary numeric reference for the message
    private final int index;
    // Kind value carried by the message
    private final int kind;
    // Flags value carried by the message
    private final int flags;
    // Count value carried by the message
    private final int count;

    /**
     * All five integers are stored unchecked, so negative or zero values reach the handler
     * unchanged; the payload may be null.
     */
    public DataMessage(Object payload, int index, int kind, int flags, int count) {
        this.payload = payload;
        this.index = index;
        this.kind = kind;
        this.flags = flags;
        this.count = count;
    }

    // Returns the carried object payload
    public Object getPayload() {
        return payload;
    }

    // Returns the associated numeric index
    public int getIndex() {
        return index;
    }

    // Returns the kind value
    public int getKind() {
        return kind;
    }

    // Returns the flags value
    public int getFlags() {
        return flags;
    }

    // Returns the count value
    public int getCount() {
        return count;
    }

    // Forwards this message to executor.onCreateObject
    public void accept(Executor executor) {
        // onCreateObject is shared with TargetMessage, so handlers of it see either type.
        executor.onCreateObject(this);
    }
}
