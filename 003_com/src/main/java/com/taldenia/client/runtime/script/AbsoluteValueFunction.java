/*
 * Reads the top stack integer and stores its absolute value through setProgramCounter;
 * Integer.MIN_VALUE stays negative under Math.abs.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;

/**
 * Absolute value runtime function.
 */
public class AbsoluteValueFunction implements Operation {
    public void execute(ExecutionStack stack) {
        stack.setProgramCounter(
            Math.abs(stack.getIntFromTop(0))
        );
    }
}
