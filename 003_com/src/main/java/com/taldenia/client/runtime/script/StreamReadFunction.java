/*
 * Reads one integer cell from a non-empty record list into setProgramCounter; registered as
 * function 1 of type 8.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.dispatch.FunctionDescriptor;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.overlay.RecordList;

/**
 * Reads an integer cell of a record list.
 */
class StreamReadFunction extends AbstractCheckedFunction {
    private final ExecutionStack stack;

    StreamReadFunction(
                          ExecutionStack stack,
                          ExecutionStack handler,
                          ObjectRegistry messages,
                          MessageHandler context) {
        super(handler, messages, context);

        this.stack = stack;
    }

    void handle(RecordList list, FunctionDescriptor descriptor) {
        // When computeBounds returns true the row comes from slot 1 and the column from slot 0,
        // otherwise they swap. With 3 in slot 0 and 7 in slot 1, true reads getIntAt(7, 3) and
        // false getIntAt(3, 7).
        boolean hasData = list.computeBounds();
        int indexRow = stack.getIntFromTop((hasData) ? 1 : 0);
        int indexCol = stack.getIntFromTop((hasData) ? 0 : 1);

        stack.setProgramCounter(
            list.getIntAt(indexRow, indexCol)
        );
    }
}
