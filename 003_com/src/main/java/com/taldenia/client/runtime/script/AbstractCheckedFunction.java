/*
 * Base for native functions that work on a record list: invoke casts the target box to RecordList
 * and calls the subclass's handle only when the list holds at least one entry. For an empty list
 * it instead sends a UnitMessage built from the registry's root to the message handler, and leaves
 * 0 through setProgramCounter and an empty string through setName on the stack.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.dispatch.FunctionDescriptor;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.messages.UnitMessage;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.RecordList;

/**
 * Base function implementation, which checks for empty lists.
 */
public abstract class AbstractCheckedFunction implements NativeFunction {
    private final ExecutionStack stack;
    private final ObjectRegistry context;
    private final MessageHandler handler;

    public AbstractCheckedFunction(
                                      ExecutionStack stack,
                                      ObjectRegistry context,
                                      MessageHandler handler) {
        this.stack = stack;
        this.context = context;
        this.handler = handler;
    }

    abstract void handle(
        RecordList list, FunctionDescriptor descriptor
    );

    public void invoke(AbstractBox box, FunctionDescriptor descriptor) {
        // The box must be a RecordList or this throws ClassCastException; the dispatcher registers
        // the subclasses only for type 8.
        RecordList list = (RecordList) box;

        if (!handleEmpty(list, stack, context)) {
            handle(list, descriptor);
        }
    }

    private boolean handleEmpty(
                                   RecordList list,
                                   ExecutionStack stack,
                                   ObjectRegistry context) {
        if (list.getCount() > 0) {
            return (false);
        }

        UnitMessage message =
            new UnitMessage(context.getRoot());

        handler.handle(message);
        stack.setProgramCounter(0);
        stack.setName("");
        return (true);
    }
}
