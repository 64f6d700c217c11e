/*
 * Reseeds the shared RandomSource from the top integer; seed 0 picks a fresh unseeded Random.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;

/**
 * Random seed runtime function.
 */
public class SeedFunction implements Operation {
    public void execute(ExecutionStack stack) {
        RandomSource.setSeed(stack.getIntFromTop(0));
    }
}
