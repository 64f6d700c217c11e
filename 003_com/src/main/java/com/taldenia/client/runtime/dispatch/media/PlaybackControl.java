package com.taldenia.client.runtime.dispatch.media;

/**
 * A box that plays media.
 */
public interface PlaybackControl
{
    void play();

    void pause();

    void stop();

    /**
     * Tells whether the box is playing now.
     */
    boolean isPlaying();
}
