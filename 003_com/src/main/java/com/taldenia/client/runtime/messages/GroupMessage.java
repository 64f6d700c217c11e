package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.overlay.GroupBox;

/**
 * Abstract; its only subclasses differ solely in the executor method they call.
 */
public abstract class GroupMessage extends Message {
    // Group carried by the message
    private final GroupBox group;

    public GroupMessage(GroupBox group) {
        // Stored unchecked; a null group reaches the handler.
        this.group = group;
    }

    // Returns the wrapped group
    public GroupBox getGroup() {
        return group;
    }
}
