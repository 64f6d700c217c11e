/*
 * Script operation that writes the id of the registry's root plane into the program counter
 * without reading the stack.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;

public class SettingValueOp implements Operation {

	private final ObjectRegistry provider;

	public SettingValueOp(final ObjectRegistry provider) {
		this.provider = provider;
	}

	public void execute(final ExecutionStack stack) {
		stack.setProgramCounter(provider.getRoot().getId());
	}

}
