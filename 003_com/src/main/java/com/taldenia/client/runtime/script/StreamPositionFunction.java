/*
 * Returns getCount of a record list through setProgramCounter, registered as function 4 of type 8.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.dispatch.FunctionDescriptor;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.overlay.RecordList;

/**
 * Returns the count of a record list.
 */
class StreamPositionFunction extends AbstractCheckedFunction {
    private final ExecutionStack stack;

    StreamPositionFunction(
                              ExecutionStack stack,
                              ExecutionStack handler,
                              ObjectRegistry messages,
                              MessageHandler context) {
        // The base class gets the second stack, the registry passed as messages and the message
        // handler passed as context, for its empty-list handling.
        super(handler, messages, context);

        this.stack = stack;
    }

    void handle(RecordList records, FunctionDescriptor descriptor) {
        // This is the same getCount the base class checked above zero before calling handle.
        stack.setProgramCounter(records.getCount());
    }
}
