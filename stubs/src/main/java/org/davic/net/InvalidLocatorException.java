/* Stand-in for the Blu-ray player's platform (BD-J): a locator text that does not parse. */
package org.davic.net;

public class InvalidLocatorException extends Exception {
    public InvalidLocatorException(String s) {
        super(s);
    }
}
