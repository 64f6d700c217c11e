/* Stand-in for the Blu-ray player's platform (BD-J): marks and play items of the playing playlist. */
package org.bluray.media;

public interface PlaybackControl extends javax.media.Control {
    void addPlaybackControlListener(PlaybackListener listener);

    void skipToMark(int mark) throws IllegalArgumentException;

    boolean skipToNextMark(int type) throws IllegalArgumentException;

    boolean skipToPreviousMark(int type) throws IllegalArgumentException;

    void skipToPlayItem(int item) throws IllegalArgumentException;
}
