/* Stand-in for the Blu-ray player's platform (BD-J): told when playback reaches a mark or a play item. */
package org.bluray.media;

public interface PlaybackListener extends java.util.EventListener {
    void markReached(PlaybackMarkEvent event);

    void playItemReached(PlaybackPlayItemEvent event);
}
