package com.taldenia.client.platform.api;

import java.util.Timer;

/**
 * Provides a timer on which other components can schedule tasks.
 */
public interface TimerProvider {

	/**
	 * @return A timer object.
	 */
	Timer getTimer();
	
	/**
	 * Stops the timer obtained from {@link #getTimer()}.
	 */
	void stopTimer();
	
}
