package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.dispatch.Executor;

// Variant type: onClearItems
public class CountMessage extends Message {
    // Integer count carried by the message
    private final int count;
    // Target object carried by the message
    private final FileTag target;
    // Numeric level to associate with the count
    private final int level;

    /**
     * The arguments come in the order count, target, level; none are checked, and target may be
     * null.
     */
    public CountMessage(int count, FileTag target, int level) {
        this.count = count;
        this.target = target;
        this.level = level;
    }

    // Returns the integer count
    public int getCount() {
        return count;
    }

    // Returns the target object
    public FileTag getTarget() {
        return target;
    }

    // Returns the associated level
    public int getLevel() {
        return level;
    }

    // Dispatches to the onClearItems() handler method
    public void accept(Executor executor) {
        // onClearItems is shared with LengthMessage, so handlers of it see either type.
        executor.onClearItems(this);
    }
}
