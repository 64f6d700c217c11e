/*
 * Listener that uses plane updates as time checks. Reversing to or below a start point calls play
 * on the media control, and playing to or past an end point calls stop. The second and third plane
 * arguments, width and height in the interface, serve as the start and end points. A stopped state
 * triggers nothing.
 */
package com.taldenia.client.bluray.media.monitor;

import com.taldenia.client.bluray.media.playback.PlaybackState;
import com.taldenia.client.platform.ui.MediaControl;

public class TimeThresholdTrigger implements PlaybackListener {
    private final MediaControl sink;

    public TimeThresholdTrigger(MediaControl sink) {
        this.sink = sink;
    }

    public void onPlaneUpdate(
        int currentTime,
        int range,
        int duration,
        float rate,
        PlaybackState playbackState
    ) {
        if (!playbackState.isStopped()) {
            // Start is checked first; when both hold, only play runs.
            if (reachedStart(currentTime, range, playbackState)) {
                sink.play();
            }
            else if (reachedEnd(currentTime, duration, playbackState)) {
                sink.stop();
            }
        }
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
        PlaybackState playbackState
    ) {
        // ignore
    }

    boolean reachedStart(long currentTime, int range, PlaybackState playbackState) {
        return playbackState.isReversing() && isStartReached(currentTime, range);
    }

    /**
     * For example, with range 3000, a time of 2800 while reversing triggers play.
     */
    boolean isStartReached(long currentTime, int range) {
        return isStartSet(range) && currentTime <= range;
    }

    /**
     * Both -1 and 0 mean no start point, but for the end only -1 does, so a duration of 0 means
     * any time of 0 or more reaches the end while playing.
     */
    private boolean isStartSet(int range) {
        return range != -1 && range != 0;
    }

    boolean reachedEnd(long currentTime, int duration, PlaybackState playbackState) {
        return playbackState.isPlaying() && isEndReached(currentTime, duration);
    }

    boolean isEndReached(long currentTime, int duration) {
        return isEndSet(duration) && currentTime >= duration;
    }

    private boolean isEndSet(int duration) {
        return duration != -1;
    }
}
