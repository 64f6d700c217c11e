package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.ops.FinallyOperation;

/**
 * "Event Posting" runtime function
 */
public class EventPostFunction implements Operation {
    private final EventQueue sink;

    public EventPostFunction(EventQueue sink) {
        this.sink = sink;
    }

    /**
     * Ignores the stack and hands a new FinallyOperation to the sink's enqueueFirst on every call.
     */
    public void execute(ExecutionStack stack) {
        sink.enqueueFirst(
            new FinallyOperation()
        );
    }
}
