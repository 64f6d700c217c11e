/*
 * A Disposable whose dispose call has no effect.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.runtime.resource.model.Disposable;

class NoOpDisposable implements Disposable {
	public void dispose() {}
}
