/*
 * Script operation that compares two stack strings lexicographically, using an operator code from
 * the top int. It writes 1 for true or 0 for false.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;

public class StringCompareOp implements Operation {

	public void execute(final ExecutionStack stack) {
		stack
				.setProgramCounter(compare(stack.getIntFromTop(0), stack.getStringFromTop(1), stack.getStringFromTop(2)));
	}

	public int compare(final int comparisionType, final String base, final String toTest) {
		// toTest is the third stack item and base the second. For example, type 2 with base "b"
		// and toTest "a" gives 1. Codes 6, 7 and any other unlisted code throw.
		final int comparision = toTest.compareTo(base);
		switch (comparisionType) {
		case 1: // equal
			return (comparision == 0 ? 1 : 0);
		case 2: // less
			return (comparision < 0 ? 1 : 0);
		case 3: // less or equal
			return (comparision <= 0 ? 1 : 0);
		case 4: // greater
			return (comparision > 0 ? 1 : 0);
		case 5: // greater or equal
			return (comparision >= 0 ? 1 : 0);
		case 8: // not equal
			return (comparision != 0 ? 1 : 0);
		default:
			throw new IllegalArgumentException("Unknown string comparison operator: " + comparisionType);
		}
	}

}
