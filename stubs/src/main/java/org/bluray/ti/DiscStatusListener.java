/* Stand-in for the Blu-ray player's platform (BD-J): told of disc insert and eject. */
package org.bluray.ti;

import java.util.EventListener;

public interface DiscStatusListener extends EventListener {
    void receiveDiscStatusEvent(DiscStatusEvent event);
}
