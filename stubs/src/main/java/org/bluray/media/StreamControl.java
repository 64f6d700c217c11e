/* Stand-in for the Blu-ray player's platform (BD-J): selects one of the streams of the playing playlist. */
package org.bluray.media;

public interface StreamControl extends javax.media.Control {
    int getCurrentStreamNumber();

    void selectStreamNumber(int num) throws StreamNotAvailableException;
}
