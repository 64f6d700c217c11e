package com.taldenia.client.platform.ui;

import java.awt.event.KeyEvent;

/**
 * <p>A listener that can be registered with a {@link KeyListenerRegistry}.</p>
 */
public interface KeyHandler {

	/**
	 * <p>Receives a key event.</p>
	 * 
	 * @param event The key event details.
	 * @param press <code>true</code> if the key is being pressed down,
	 *     <code>false</code> if not.
	 */
	void handleKey(KeyEvent event, boolean press);
}
