/* Stand-in for the Blu-ray player's platform (BD-J): no font of that name */
package org.dvb.ui;

public class FontNotAvailableException extends Exception {
    public FontNotAvailableException(String s) {
        super(s);
    }
}
