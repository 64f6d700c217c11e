/* Stand-in for the Blu-ray player's platform (BD-J): the angle asked for does not exist */
package org.bluray.media;

public class InvalidAngleException extends Exception {
    public InvalidAngleException(String s) {
        super(s);
    }
}
