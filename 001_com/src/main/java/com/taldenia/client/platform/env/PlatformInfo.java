package com.taldenia.client.platform.env;

/**
 * <p>Information identifying the platform.</p>
 */
public interface PlatformInfo {

	/**
	 * @return The name of the platform.
	 */
	String getPlatformName();
	
	/**
	 * @return A version string.
	 */
	String getPlatformVersion();
	
}
