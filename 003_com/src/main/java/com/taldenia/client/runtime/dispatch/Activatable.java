package com.taldenia.client.runtime.dispatch;

/**
 * An object with an active flag (property key 24).
 */
public interface Activatable
{
	/**
	 * Reads the flag that setActive writes.
	 */
	boolean isActive();

	void setActive(boolean active);
}
