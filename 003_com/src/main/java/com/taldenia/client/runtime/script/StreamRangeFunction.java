/*
 * Reads one string cell from a non-empty record list into setName; registered as function 2 of
 * type 8.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.dispatch.FunctionDescriptor;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.overlay.RecordList;

/**
 * Reads a string cell of a record list.
 */
class StreamRangeFunction extends AbstractCheckedFunction {
    private final ExecutionStack stack;

    StreamRangeFunction(
                           ExecutionStack stack,
                           ExecutionStack handler,
                           ObjectRegistry messages,
                           MessageHandler context) {
        super(handler, messages, context);

        this.stack = stack;
    }

    void handle(RecordList list, FunctionDescriptor descriptor) {
        // The result of computeBounds fixes the argument order: when true the first index comes
        // from slot 1 and the second from slot 0, otherwise they swap. With 4 in slot 0 and 2 in
        // slot 1, this gives getStringAt(2, 4) or getStringAt(4, 2).
        boolean hasData = list.computeBounds();
        int indexA = stack.getIntFromTop((hasData) ? 1 : 0);
        int indexB = stack.getIntFromTop((hasData) ? 0 : 1);

        stack.setName(
            list.getStringAt(indexA, indexB)
        );
    }
}
