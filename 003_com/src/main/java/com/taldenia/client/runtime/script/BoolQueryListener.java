/*
 * Native callback for text boxes. It sets underlining from the top stack int and reports, as 1 or
 * 0 in the program counter, whether the change was applied.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.dispatch.FunctionDescriptor;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.TextBox;

/**
 * A listener for events triggered from textboxes
 */
class BoolQueryListener implements NativeFunction {

	private final ExecutionStack target;

	BoolQueryListener(final ExecutionStack target) {
		this.target = target;
	}

	public void invoke(final AbstractBox sourceBox, final FunctionDescriptor callbackInfo) {
		// Only exactly 1 turns underlining on; 0, 2 or any other value turns it off.
		final boolean isUnderlined = (target.getIntFromTop(0) == 1);
		// The cast assumes the source box is a TextBox; any other box type throws
		// ClassCastException.
		final boolean underlinePatched = ((TextBox) sourceBox).setUnderline(isUnderlined);
		target.setProgramCounter(underlinePatched ? 1 : 0);
	}

}
