/*
 * Script operation that reads the string on top of the execution stack and passes it to the stats
 * controller's trace method.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.bluray.stats.StatsController;
import com.taldenia.client.runtime.dispatch.ExecutionStack;

/**
 * Trace out something
 */
public class BlurayCallOp implements Operation {

	private final StatsController bluray;

	public BlurayCallOp(final StatsController bluray) {
		this.bluray = bluray;
	}

	public void execute(final ExecutionStack stack) {
		final String param1 = stack.getStringFromTop(0);
		bluray.trace(param1);
	}

}
