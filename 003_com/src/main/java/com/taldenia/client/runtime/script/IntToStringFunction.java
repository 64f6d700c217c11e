/*
 * Stores the decimal text of the top stack integer through setName, so -42 becomes "-42".
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;

/**
 * Integer to string runtime function.
 */
public class IntToStringFunction implements Operation {
    public void execute(ExecutionStack stack) {
        stack.setName(Integer.toString(stack.getIntFromTop(0)));
    }
}
