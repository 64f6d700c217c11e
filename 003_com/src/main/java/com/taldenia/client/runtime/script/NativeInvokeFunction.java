/*
 * Calls a system control function by integer id: execute reads the id, return type and argument
 * count from the top three slots, collects the typed arguments below them, and stores the answer
 * as a string or integer.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.syscontrol.SysControlDispatcher;

/**
 * "Native Call" runtime function.
 */
public class NativeInvokeFunction implements Operation {
    private final SysControlDispatcher invoker;

    public NativeInvokeFunction(SysControlDispatcher invoker) {
        this.invoker = invoker;
    }

    public void execute(ExecutionStack stack) {
        int id = stack.getIntFromTop(0);
        int returnType = stack.getIntFromTop(1);
        Object[] args = readArgs(
            stack, stack.getIntFromTop(2)
        );
        Object result = invoker.dispatch(id, returnType, args);

        // type 22 is a string result, anything else an integer
        if (22 == returnType) {
            stack.setName((String) result);
        } else {
            // Every return type other than 22 needs a non-null Integer result, or the cast or
            // unboxing throws.
            stack.setProgramCounter(((Integer) result).intValue());
        }
    }

    private Object[] readArgs(ExecutionStack stack, int numArgs) {
        Object[] result = new Object[numArgs];

        for (int i = 0; i < numArgs; ++i) {
            // Argument i has its type at slot 3 + 2i and its value at 4 + 2i, so two arguments use
            // slots 3, 4, 5 and 6.
            int argType = stack.getIntFromTop(3 + (i * 2));

            result[i] = null;

            // each argument is a (type, value) pair; 21 is an integer, 22 a string
            switch (argType) {
                case 21:
                    result[i] = new Integer(
                        stack.getIntFromTop((4 + (i * 2)))
                    );
                    break;

                case 22:
                    result[i] = stack.getStringFromTop((4 + (i * 2)));
                    break;
            }
        }

        return (result);
    }
}
