/* Stand-in for the Blu-ray player's platform (BD-J): a font file that is not a font */
package org.dvb.ui;

public class FontFormatException extends Exception {
    public FontFormatException(String s) {
        super(s);
    }
}
