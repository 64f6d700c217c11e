/*
 * Getters that PlaybackPoller reads on each poll for state, timing, plane size, opacity and
 * full-screen values.
 */
package com.taldenia.client.bluray.media;

public interface PlaybackStatus {
    com.taldenia.client.bluray.media.playback.PlaybackState getState();

    float getRate();

    int getSpeed();

    int getTime();

    int getWidth();

    int getHeight();

    int getOpacity();

    boolean isActive();

    int getThreshold();
}
