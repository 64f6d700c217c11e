/*
 * Returns getFirstCount of a non-empty record list through setProgramCounter; it is registered as
 * function 3 of type 8.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.dispatch.FunctionDescriptor;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.overlay.RecordList;

/**
 * Returns the first count of a record list.
 */
class StreamLengthFunction extends AbstractCheckedFunction {
    private final ExecutionStack stack;

    StreamLengthFunction(
                            ExecutionStack stack,
                            ExecutionStack handler,
                            ObjectRegistry messages,
                            MessageHandler context) {
        // The second stack is the one the base class resets for an empty list; the registry
        // arrives as messages and the message handler as context.
        super(handler, messages, context);
        this.stack = stack;
    }

    void handle(RecordList list, FunctionDescriptor descriptor) {
        stack.setProgramCounter(list.getFirstCount());
    }
}
