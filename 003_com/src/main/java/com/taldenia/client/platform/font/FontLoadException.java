/*
 * Checked exception thrown by FontLoader when parsing, the image path check or image loading
 * fails.
 */
package com.taldenia.client.platform.font;

public class FontLoadException extends Exception {
	public FontLoadException(String message) {
		super(message);
	}
}
