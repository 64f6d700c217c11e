/* Stand-in for the Blu-ray player's platform (BD-J): the picture-in-picture (secondary video) stream. */
package org.bluray.media;

public interface PiPControl extends StreamControl {
    boolean getDisplay();

    void setDisplay(boolean on);

    boolean getFullScreen();

    void setFullScreen(boolean on);
}
