package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.overlay.GroupBox;

// Variant type: onButtonUp
public class GroupRequestMessage extends GroupMessage {
    public GroupRequestMessage(GroupBox group) {
        // The group is held by GroupMessage; this class adds only the routing.
        super(group);
    }

    // Dispatches to the onButtonUp() handler method
    public void accept(Executor executor) {
        // This is the only difference from GroupNoticeMessage, which goes to onButtonDown.
        executor.onButtonUp(this);
    }
}
