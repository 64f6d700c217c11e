package com.taldenia.client.platform.api;

/**
 * <p>Implemented by objects on which key presses may be detected.</p>
 */
public interface KeyInputTarget {

	/**
	 * <p>Registers a key event listener object to receive notification of key
	 * events.</p>
	 * 
	 * @param listener A listener to receive notifications for key events.
	 */
	void addKeyListener(KeyEventListener listener);
	
	/**
	 * <p>Un-registers a key event listener.</p>
	 * 
	 * @param listener A listener to be removed.
	 */
	void removeKeyListener(KeyEventListener listener);
	
	/**
	 * <p>Removes all currently registered key listeners.</p>
	 */
	void clearKeyListeners();
	
	/**
	 * <p>Controls whether key events are handled by the application.</p>
	 * 
	 * @param handling Set to <code>true</code> to activate application level
	 *     key handling.
	 */
	void setKeyHandling(boolean handling);

}
