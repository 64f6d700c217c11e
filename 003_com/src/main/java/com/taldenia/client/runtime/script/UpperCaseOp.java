/*
 * Script operation that upper-cases the top stack string and stores it with setName.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;

public class UpperCaseOp implements Operation {

	public void execute(final ExecutionStack stack) {
		stack.setName(stack.getStringFromTop(0).toUpperCase());
	}

}
