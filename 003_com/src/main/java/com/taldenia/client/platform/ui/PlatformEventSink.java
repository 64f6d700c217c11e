package com.taldenia.client.platform.ui;

import com.taldenia.client.platform.core.PlaybackError;

/**
 * Receives what a media player reports to the script engine.
 */
public interface PlatformEventSink
{
    /**
     * Generic report as a numeric code and value; playback has its own calls.
     */
    void sendEvent(int code, int value);

    void playbackStarted();

    void playbackCompleted();

    void playbackFailed(PlaybackError error);
}
