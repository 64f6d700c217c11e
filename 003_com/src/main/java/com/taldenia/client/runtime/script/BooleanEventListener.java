/*
 * Native callback for checkboxes that writes the box's checked state as 1 or 0 into the program
 * counter and then pushes it.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.dispatch.FunctionDescriptor;
import com.taldenia.client.runtime.dispatch.controls.CheckBox;
import com.taldenia.client.runtime.overlay.AbstractBox;

/**
 * A listener for events triggered from checkboxes
 */
class BooleanEventListener implements NativeFunction {

	private final ExecutionStack target;

	BooleanEventListener(final ExecutionStack target) {
		this.target = target;
	}

	public void invoke(final AbstractBox sourceBox, final FunctionDescriptor callbackInfo) {
		final boolean isChecked = ((CheckBox) sourceBox).isChecked();
		// Order matters: the counter is set to the 1/0 result first, and only then pushed.
		target.setProgramCounter(isChecked ? 1 : 0);
		target.pushProgramCounter();
	}

}
