/* Stand-in for the Blu-ray player's platform (BD-J): changes the playlist of a playing player. */
package org.bluray.media;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

public interface PlayListChangeControl extends javax.media.Control {
    BDLocator getCurrentPlayList();

    void selectPlayList(BDLocator locator) throws InvalidPlayListException, InvalidLocatorException;
}
