package com.taldenia.client.platform.ui;

import java.util.Timer;

/**
 * Hands out one shared timer.
 */
public interface TimerSource {

	Timer getTimer();

	/**
	 * Cancels the one shared timer, so every holder of getTimer is affected.
	 */
	void cancel();
}
