package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.runtime.lifecycle.Disposable;

/**
 * A Disposable whose dispose does nothing.
 */
class NoOpDisposable implements Disposable {
	public void dispose() {}
}
