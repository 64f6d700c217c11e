/*
 * Native callback that reads getPadding2 from the source text box and writes that int into the
 * program counter of the captured stack.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.dispatch.FunctionDescriptor;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.TextBox;

/**
 * A listener for events triggered from textboxes
 */
class ValueEventListener implements NativeFunction {

	private final ExecutionStack target;

	ValueEventListener(final ExecutionStack target) {
		this.target = target;
	}

	public void invoke(final AbstractBox sourceBox, final FunctionDescriptor callbackInfo) {
		// The cast assumes a TextBox source; another box type throws ClassCastException.
		final int value = ((TextBox) sourceBox).getPadding2();
		target.setProgramCounter(value);
	}

}
