/*
 * Range checks on integer key values. Three ranges are fixed here, and the fourth is left to
 * subclasses. isFunctionKey accepts the full signed 16-bit range, -32768 to 32767.
 */
package com.taldenia.client.runtime.dispatch;

public abstract class BasicValidator implements KeyClassifier {
	public boolean isModifier(int value) {
		return value >= 0 && value <= 2000;
	}

	public boolean isNavigation(int value) {
		return value >= 0 && value <= 255;
	}

	public boolean isFunctionKey(int value) {
		return value >= -32768 && value <= 32767;
	}

	/**
	 * Like isNavigation, except that zero is rejected.
	 */
	public boolean isEditKey(int value) {
		return value >= 1 && value <= 255;
	}

	public abstract boolean isDigit(int value);
}
