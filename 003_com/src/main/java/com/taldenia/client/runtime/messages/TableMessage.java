package com.taldenia.client.runtime.messages;

import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.overlay.RepeatTimer;

// Variant type: onRefresh
public class TableMessage extends Message {
    private final RepeatTimer table;

    public TableMessage(RepeatTimer table) {
        // Stored unchecked; null reaches onRefresh.
        this.table = table;
    }

    // Returns the wrapped table
    public RepeatTimer getTable() {
        return table;
    }

    // Dispatches to the onRefresh() handler method
    public void accept(Executor executor) {
        executor.onRefresh(this);
    }
}
