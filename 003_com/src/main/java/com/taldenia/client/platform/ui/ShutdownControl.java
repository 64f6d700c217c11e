package com.taldenia.client.platform.ui;

/**
 * <p>Lets components request shutdown and wait for the engine to stop.</p>
 *
 */
public interface ShutdownControl {

	/**
	 * <p>Initiates a shutdown request.</p>
	 */
	void initiateShutdown();

	/**
	 * <p>Waits until the engine has stopped.</p>
	 */
	void awaitEngineStop(boolean wait);
}
