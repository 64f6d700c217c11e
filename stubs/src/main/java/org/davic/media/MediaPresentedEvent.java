/* Stand-in for the Blu-ray player's platform (BD-J): the player has begun to present media. */
package org.davic.media;

import javax.media.Controller;

public class MediaPresentedEvent extends javax.media.TransitionEvent {
    public MediaPresentedEvent(Controller source, int previous, int current, int target) {
        super(source, previous, current, target);
    }
}
