/* Stand-in for the Blu-ray player's platform (BD-J): the playlist asked for does not exist */
package org.bluray.media;

public class InvalidPlayListException extends Exception {
    public InvalidPlayListException(String s) {
        super(s);
    }
}
