/*
 * Listener that forwards opacity changes as platform event 1000 and ignores plane and full-screen
 * updates.
 */
package com.taldenia.client.bluray.media.monitor;

import com.taldenia.client.bluray.media.playback.PlaybackState;
import com.taldenia.client.platform.ui.PlatformEventSink;

public class OpacityNotifier implements PlaybackListener {
    private final PlatformEventSink sink;
    /**
     * Starting at 255 means no event is sent until the alpha first differs from 255.
     */
    private int lastOpacity = 255;

    public OpacityNotifier(PlatformEventSink sink) {
        this.sink = sink;
    }

    public void onPlaneUpdate(
        int currentTime,
        int width,
        int height,
        float rate,
        PlaybackState playbackState
    ) {
        // ignore
    }

    public void onOpacityUpdate(
        int currentAlpha,
        PlaybackState playbackState
    ) {
        if (currentAlpha != lastOpacity) {
            // a value of 255 is sent as 0
            int valueToSend = currentAlpha;
            // So a change from 128 to 255 sends 0, and a repeated 255 sends nothing.
            if (valueToSend == 255) {
                valueToSend = 0;
            }
            // 1000 is the opacity event id
            sink.sendEvent(1000, valueToSend);
            // The raw alpha is stored rather than the sent value, so later comparisons use 255,
            // not 0.
            lastOpacity = currentAlpha;
        }
    }

    public void onFullScreenUpdate(
        boolean fullScreen,
        int currentScreen,
        PlaybackState playbackState
    ) {
        // ignore
    }
}
