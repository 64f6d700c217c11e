/*
 * Checked exception that carries only a message string, with no cause.
 */
package com.taldenia.client.platform.image;

public class ImageException extends Exception {
    public ImageException(String m) {
        super(m);
    }
}
