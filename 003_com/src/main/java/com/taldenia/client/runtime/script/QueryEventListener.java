/*
 * Native callback that reads the source text box's maximum width and writes it into the program
 * counter of the captured execution stack.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.dispatch.FunctionDescriptor;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.TextBox;

/**
 * A listener for events triggered from textboxes
 */
class QueryEventListener implements NativeFunction {

	private final ExecutionStack target;

	QueryEventListener(final ExecutionStack target) {
		this.target = target;
	}

	public void invoke(final AbstractBox sourceBox, final FunctionDescriptor callbackInfo) {
		// The cast assumes the source is a TextBox; any other box type throws ClassCastException.
		final int value = ((TextBox) sourceBox).getMaxWidth();
		target.setProgramCounter(value);
	}

}
