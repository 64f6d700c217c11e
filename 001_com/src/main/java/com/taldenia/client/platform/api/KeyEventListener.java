package com.taldenia.client.platform.api;

import java.awt.event.KeyEvent;

/**
 * <p>A listener that can be registered with a {@link KeyInputTarget}.</p>
 */
public interface KeyEventListener {

	/**
	 * <p>Receives a key event.</p>
	 * 
	 * @param event The key event details.
	 * @param press <code>true</code> if the key is being pressed down,
	 *     <code>false</code> if not.
	 */
	void onKeyEvent(KeyEvent event, boolean press);

}
