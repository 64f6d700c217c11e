/*
 * Takes a string, a start and a length from the top three slots and stores the clipped substring,
 * or null for rejected arguments, through setName.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;

/**
 * Substring runtime function.
 */
public class SubstringFunction implements Operation {
    public void execute(ExecutionStack stack) {
        stack.setName(
            substring(
                stack.getStringFromTop(0),
                stack.getIntFromTop(1),
                stack.getIntFromTop(2)
            )
        );
    }

    public String substring(String string, int start, int length) {
        if ((start < 0) || (start > string.length()) ||
            (length <= 0)) {
            return null;
        }

        if (start < 0) {
            start = 0;
        }

        int end = start + length;

        // The end is clipped to the string, so "hello" with start 1 and length 10 gives "ello".
        if (end > string.length()) {
            end = string.length();
        }

        return string.substring(start, end);
    }
}
