/*
 * Native callback that takes the top int of the captured execution stack and sets it as the text
 * box's padding. Nothing is written back to the stack.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.dispatch.FunctionDescriptor;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.TextBox;

/**
 * A listener for events triggered from textboxes
 */
class SetEventListener implements NativeFunction {

	private final ExecutionStack target;

	SetEventListener(final ExecutionStack target) {
		this.target = target;
	}

	public void invoke(final AbstractBox sourceBox, final FunctionDescriptor callbackInfo) {
		// The source box must be a TextBox, or the cast below throws ClassCastException.
		final int param1 = target.getIntFromTop(0);
		((TextBox) sourceBox).setPadding(param1);
	}

}
