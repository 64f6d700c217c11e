package com.taldenia.client.runtime.dispatch;

/**
 * An object that can be identified by a cardinal number.
 */
public interface HasId
{
	/**
	 * Get the number that identifies this object.
	 *
	 * @return an int that identifies this object
	 */
	int getId();
}
