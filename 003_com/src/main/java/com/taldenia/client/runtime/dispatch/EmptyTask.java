/*
 * A Runnable whose run does nothing; it keeps the dispatcher given at construction.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.runtime.dispatch2.Dispatcher;

class EmptyTask implements Runnable {
	private final Dispatcher dispatcher;

	EmptyTask(Dispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	public void run() {}
}
