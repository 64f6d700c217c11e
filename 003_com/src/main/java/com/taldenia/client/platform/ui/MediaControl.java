package com.taldenia.client.platform.ui;

import com.taldenia.client.runtime.dispatch.layout.ResourceFit;
import com.taldenia.client.runtime.resource.content.PlaylistRequest;

/**
 * The video player behind a media box. Times are in milliseconds; -1 means "not set".
 */
public interface MediaControl
{
    /** Loads a playback request; null unloads. */
    void setPlaybackRequest(PlaylistRequest request);

    boolean isReady();

    /** Plays at normal rate. */
    void play();

    /** Pauses. */
    void pause();

    void setRate(float rate);

    void setReverseRate(float rate);

    /** Stops playback. */
    void stop();

    /** Final stop; no later call has any effect. */
    void close();

    /** Rebuilds the player, keeping the request. */
    void rebuildPlayer();

    /** Applies a pending video geometry. */
    void applyPendingGeometry();

    boolean isPlaying();

    void setMediaTime(int mediaTimeMillis);

    void skipToMark(int markId);

    void skipToNextMark();

    void skipToPreviousMark();

    void skipToPlayItem(int playItem);

    int getMediaTime();

    void setStartTime(int startMillis);

    int getStartTime();

    void setEndTime(int endMillis);

    int getEndTime();

    int getDuration();

    float getRate();

    float getFrameRate();

    /** The video's size, in percent of the video (the scale). */
    void setSize(int width, int height);

    /** The video's top left corner on the screen. */
    void setPosition(int x, int y);

    void setResourceFit(ResourceFit resourceFit);
}
