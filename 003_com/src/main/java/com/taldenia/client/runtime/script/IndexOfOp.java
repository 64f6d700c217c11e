/*
 * Script operation that searches the top stack string for the second one, starting at the third
 * int, and puts the found index in the program counter.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;

public class IndexOfOp implements Operation {

	public void execute(final ExecutionStack stack) {
		stack.setProgramCounter(indexOf(stack.getStringFromTop(0), stack.getStringFromTop(1), stack.getIntFromTop(2)));
	}

	/**
	 * String.indexOf returns -1 when the substring is absent, and a negative start acts as 0.
	 */
	public int indexOf(final String toTest, final String substring, final int startFrom) {
		return toTest.indexOf(substring, startFrom);
	}

}
