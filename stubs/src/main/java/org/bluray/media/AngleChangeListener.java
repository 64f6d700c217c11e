/* Stand-in for the Blu-ray player's platform (BD-J): told when the angle changes. */
package org.bluray.media;

public interface AngleChangeListener extends java.util.EventListener {
    void angleChange(AngleChangeEvent event);
}
