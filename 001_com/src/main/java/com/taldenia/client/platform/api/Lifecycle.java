package com.taldenia.client.platform.api;

/**
 * Defines control methods for starting and stopping an activity.
 */
public interface Lifecycle {

	/**
	 * Starts the activity.
	 */
	void start();
	
	/**
	 * Stops the activity.
	 */
	void stop();

}
