/*
 * Script operation that ignores the stack and calls render on the plane renderer it was given.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.platform.PlaneRenderer;
import com.taldenia.client.runtime.dispatch.ExecutionStack;

public class PlatformResetOp implements Operation {

	private final PlaneRenderer platform;

	public PlatformResetOp(final PlaneRenderer platform) {
		this.platform = platform;
	}

	public void execute(final ExecutionStack stack) {
		platform.render();
	}

}
