/*
 * Fetches the default ScreenHandler from the ObjectStore afresh at each title start, so a handler
 * set between titles is the one started; with no handler set, or on a title stop, nothing happens.
 */
package com.taldenia.client.runtime;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.screen.ScreenHandler;

/**
 * Starts the current default handler when {@link #onTitleStarting(int)} is called.
 */
public class TitleStartHandler implements TitleListener {

	private final ObjectStore appState;

	public TitleStartHandler(ObjectStore appState) {
		this.appState = appState;
	}

	public void onTitleStopping(int titleNumber) {
	}

	public void onTitleStarting(int titleNumber) {
		ScreenHandler context = appState.getDefaultHandler();
		if (context == null) {
			return;
		}
		context.start();
	}

}
