/* Stand-in for the Blu-ray player's platform (BD-J): the stream asked for does not exist */
package org.bluray.media;

public class StreamNotAvailableException extends Exception {
    public StreamNotAvailableException(String s) {
        super(s);
    }
}
