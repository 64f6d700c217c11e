package com.taldenia.client.platform.api;

/**
 *	This interface represents elements that can be paused and resumed.
 */
public interface Pausable {
	
	/**
	 * Pauses the element; resume continues from that point.
	 */
	public void pause();
	public void resume();

}
