package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;

/**
 * Script op that deliberately has no effect.
 */
public class NoOpOp implements Operation {

	/**
	 * This method intentionally does nothing.
	 *
	 * @see Operation#execute(ExecutionStack)
	 */
	public void execute(final ExecutionStack stack) {
	}

}
