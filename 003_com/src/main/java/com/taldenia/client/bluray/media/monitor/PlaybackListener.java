/*
 * Callbacks that PlaybackPoller makes on every poll, in the order plane, opacity, full screen, all
 * with the same playback state. Implementations may ignore callbacks they don't need.
 */
package com.taldenia.client.bluray.media.monitor;

import com.taldenia.client.bluray.media.playback.PlaybackState;

public interface PlaybackListener {
    void onPlaneUpdate(
        int currentTime,
        int width,
        int height,
        float rate,
        PlaybackState playbackState
    );

    void onOpacityUpdate(
        int currentAlpha,
        PlaybackState playbackState
    );

    void onFullScreenUpdate(
        boolean fullScreen,
        int currentScreen,
        PlaybackState playbackState
    );
}
