package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;

/**
 * Script operation.
 */
public interface Operation {

	/**
	 * Executes the script operation
	 * 
	 * @param stack
	 *            the execution stack
	 */
	void execute(ExecutionStack stack);

}
