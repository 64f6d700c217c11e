/*
 * Stores the length of the top stack string through setProgramCounter; a null string throws
 * NullPointerException.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;

/**
 * String length runtime function.
 */
public class StringLengthFunction implements Operation {
    public void execute(ExecutionStack stack) {
        stack.setProgramCounter(stack.getStringFromTop(0).length());
    }
}
