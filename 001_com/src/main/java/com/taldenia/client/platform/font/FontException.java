/*
 * Checked exception that carries a message and no cause.
 */
package com.taldenia.client.platform.font;

public class FontException extends Exception {
    public FontException(String message) {
        super(message);
    }
}
