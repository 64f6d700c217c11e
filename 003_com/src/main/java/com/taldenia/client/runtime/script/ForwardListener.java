/*
 * Native callback that moves focus to the box that fired the event by passing its id to the focus
 * manager. The callback descriptor is ignored.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.FocusManager;
import com.taldenia.client.runtime.dispatch.FunctionDescriptor;
import com.taldenia.client.runtime.overlay.AbstractBox;

class ForwardListener implements NativeFunction {

	private final FocusManager target;

	ForwardListener(final FocusManager target) {
		this.target = target;
	}

	public void invoke(final AbstractBox sourceBox, final FunctionDescriptor callbackInfo) {
		target.focusById(sourceBox.getId());
	}

}
