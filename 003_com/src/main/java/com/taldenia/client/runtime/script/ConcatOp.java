/*
 * Script operation that joins the two top stack strings and stores the result with setName.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;

public class ConcatOp implements Operation {

	public void execute(final ExecutionStack stack) {
		stack.setName(concat(stack.getStringFromTop(0), stack.getStringFromTop(1)));
	}

	/**
	 * Argument order is reversed, with the second argument placed first, so concat("b", "a")
	 * returns "ab".
	 */
	public String concat(final String first, final String second) {
		return second.concat(first);
	}

}
