/*
 * Listener that turns full-screen updates into platform event 1001, sending only when the flag or
 * the screen value differs from the previous call. A change to active full screen with a screen
 * value other than 0x0FFF sends that value; any other change sends 0. Plane and opacity updates
 * are ignored.
 */
package com.taldenia.client.bluray.media.monitor;

import com.taldenia.client.bluray.media.playback.PlaybackState;
import com.taldenia.client.platform.ui.PlatformEventSink;

public class FullScreenNotifier implements PlaybackListener {
    private final PlatformEventSink sink;
    private boolean lastFullScreen = false;
    /**
     * Starting at Integer.MIN_VALUE makes the first update count as changed, unless it reports
     * that value with full screen off.
     */
    private int lastValue = Integer.MIN_VALUE;

    public FullScreenNotifier(PlatformEventSink sink) {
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
        // ignore
    }

    public void onFullScreenUpdate(
            boolean fullScreen,
            int currentScreen,
            PlaybackState playbackState) {
        boolean fullScreenChanged = (lastFullScreen != fullScreen);
        boolean valueChanged = (lastValue != currentScreen);

        if (fullScreenChanged || valueChanged) {
            if (fullScreen && currentScreen != 0x0FFF) {
                enable(currentScreen);
            }
            else {
                disable();
            }
        }

        // Both values are recorded even when nothing was sent, so a repeated pair stays silent.
        lastFullScreen = fullScreen;
        lastValue = currentScreen;
    }

    // 1001 is the full-screen event id
    private void enable(int value) {
        sink.sendEvent(1001, value);
    }

    private void disable() {
        sink.sendEvent(1001, 0);
    }
}
