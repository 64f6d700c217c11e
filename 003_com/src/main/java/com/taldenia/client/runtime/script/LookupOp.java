/*
 * Script operation that builds a FileTag from the top stack int and asks the resource manager to
 * unload it if idle. The int result goes into the program counter.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceManager;

public class LookupOp implements Operation {

	private final ResourceManager store;

	public LookupOp(final ResourceManager store) {
		this.store = store;
	}
	
	public void execute(final ExecutionStack stack) {
		final FileTag tag = new FileTag(stack.getIntFromTop(0));
		stack.setProgramCounter(store.unloadIfIdle(tag));
	}

}
