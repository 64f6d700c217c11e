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
	 * @param repeat <code>true</code> if the event is a software repeat of a held key,
	 *     <code>false</code> for a real press.
	 */
	void handleKey(KeyEvent event, boolean repeat);
}
