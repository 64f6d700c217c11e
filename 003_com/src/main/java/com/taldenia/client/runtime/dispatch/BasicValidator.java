package com.taldenia.client.runtime.dispatch;

public abstract class BasicValidator implements Validator {
	public boolean isValidCoordinate(int value) {
		// Coordinates run from 0 to 2000 inclusive.
		return value >= 0 && value <= 2000;
	}

	public boolean isValidByte(int value) {
		return value >= 0 && value <= 255;
	}

	public boolean isValidShort(int value) {
		return value >= -32768 && value <= 32767;
	}

	/**
	 * Like isValidByte, except that zero is rejected.
	 */
	public boolean isValidPositiveByte(int value) {
		return value >= 1 && value <= 255;
	}

	public abstract boolean isSupported(int value);
}
