package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.overlay.GroupBox;

// Variant type: onButtonDown
public class GroupNoticeMessage extends GroupMessage {
    public GroupNoticeMessage(GroupBox group) {
        super(group);
    }

    // Dispatches to the onButtonDown() handler method
    public void accept(Executor executor) {
        executor.onButtonDown(this);
    }
}
