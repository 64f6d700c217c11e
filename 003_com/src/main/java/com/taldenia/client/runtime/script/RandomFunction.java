package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;

/**
 * Random number runtime function.
 */
public class RandomFunction implements Operation {
    /**
     * Masks the next shared random int to its low 15 bits, giving 0 to 32767 through
     * setProgramCounter.
     */
    public void execute(ExecutionStack stack) {
        stack.setProgramCounter(
            0x7fff & RandomSource.nextInt()
        );
    }
}
