/*
 * Checked exception that carries only a text message.
 */
package com.taldenia.client.platform.font;

public class FontFormatException2 extends Exception {

    public FontFormatException2(String message) {
        super(message);        
    }


}
