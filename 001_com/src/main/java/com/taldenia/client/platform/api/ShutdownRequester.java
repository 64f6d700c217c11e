package com.taldenia.client.platform.api;

/**
 * <p>Lets components request shutdown.</p>
 *
 */
public interface ShutdownRequester {

	/**
	 * <p>Initiates a shutdown request.</p>
	 */
	void initiateShutdown();

}
