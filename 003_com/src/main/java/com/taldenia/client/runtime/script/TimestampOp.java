/*
 * Script operation that stores the current time, split into seconds and milliseconds, via setName.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;

public class TimestampOp implements Operation {

	public void execute(final ExecutionStack stack) {
		stack.setName(formatTime(System.currentTimeMillis()));
	}

	/**
	 * Milliseconds are not zero-padded, so 1234005 gives "1234:5".
	 */
	String formatTime(final long ms) {
		final long secs = (ms / 1000);
		return String.valueOf(secs) + ":" + String.valueOf(ms - (secs * 1000));
	}

}
