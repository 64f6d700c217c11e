/*
 * Completes BasicValidator by checking digit values against the platform plane array once the
 * registry reports a current screen.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.platform.PlaneArray;

public class ScreenValidator extends BasicValidator {
	private final ObjectRegistry objects;
	private final PlaneArray platform;

	public ScreenValidator(ObjectRegistry objects, PlaneArray platform) {
		this.objects = objects;
		this.platform = platform;
	}

	/**
	 * Everything is accepted while no screen is loaded.
	 */
	public boolean isDigit(int value) {
		return objects.getCurrentScreen() == null || platform.isValidIndex(value);
	}
}
