/* Stand-in for the Blu-ray player's platform (BD-J): told when a background image has loaded or failed to. */
package org.havi.ui.event;

import java.util.EventListener;

public interface HBackgroundImageListener extends EventListener {
    void imageLoaded(HBackgroundImageEvent e);

    void imageLoadFailed(HBackgroundImageEvent e);
}
