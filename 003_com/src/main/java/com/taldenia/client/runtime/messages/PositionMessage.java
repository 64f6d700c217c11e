package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.dispatch.Executor;

// Variant type: onKey
public class PositionMessage extends Message {
    // Numeric x coordinate of the message payload
    private final int x;
    // Numeric y coordinate of the message payload
    private final int y;
    // Boolean flag carried by the message
    private final boolean flag;

    /**
     * Coordinates are stored raw, with negatives and any range allowed.
     */
    public PositionMessage(int x, int y, boolean flag) {
        this.x = x;
        this.y = y;
        this.flag = flag;
    }

    // Returns the numeric x coordinate
    public int getX() {
        return x;
    }

    // Returns the numeric y coordinate
    public int getY() {
        return y;
    }

    // Returns the boolean flag
    public boolean getFlag() {
        return flag;
    }

    // Dispatches to the onKey() handler method
    public void accept(Executor executor) {
        // The second argument is always false here, whatever the flag field holds; the flag is
        // readable only through getFlag.
        executor.onKey(this, false);
    }
}
