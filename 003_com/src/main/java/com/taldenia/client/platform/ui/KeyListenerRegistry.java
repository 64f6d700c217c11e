package com.taldenia.client.platform.ui;

/**
 * <p>Implemented by objects on which key presses may be detected.</p>
 */
public interface KeyListenerRegistry {

	/**
	 * <p>Registers a key handler to receive notification of key events.</p>
	 * 
	 * @param listener A handler to receive notifications for key events.
	 */
	void addKeyHandler(KeyHandler listener);

	/**
	 * <p>Un-registers a key handler.</p>
	 * 
	 * @param listener A handler to be removed.
	 */
	void removeKeyHandler(KeyHandler listener);

	/**
	 * <p>Removes all currently registered key handlers.</p>
	 */
	void clearKeyHandlers();

	/**
	 * <p>Controls whether key events are held back from the key handlers.</p>
	 * 
	 * @param capture Set to <code>true</code> to hold key events back,
	 *     <code>false</code> to pass them on to the handlers.
	 */
	void setKeyCapture(boolean capture);
}
