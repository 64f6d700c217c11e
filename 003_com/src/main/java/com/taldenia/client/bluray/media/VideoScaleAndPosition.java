package com.taldenia.client.bluray.media;

import com.taldenia.client.bluray.media.playlist.PlaylistCatalog;
import com.taldenia.client.runtime.dispatch.layout.ResourceFit;

import javax.media.Player;

/**
 * Scale values are integer percentages, so 100 means unscaled and 50 means half size; offsets are
 * in screen pixels.
 */
public interface VideoScaleAndPosition {

    /**
     * Set the horizontal scale
     *
     * @param value    an integer percentage of scaling
     */
    void setHorizontalScale(int value);

    /**
     * Set the vertical scale
     *
     * @param value    an integer percentage of scaling
     */
    void setVerticalScale(int value);

    /**
     * Set the scaled position for playback of video
     *
     * @param horizontal  the number of pixels from the left to start the video
     * @param vertical  the number of pixels from the top of the screen to start the video
     */
    void setOffset(int horizontal, int vertical);

    void setResourceFit(ResourceFit fit);

    void resetScaleAndPosition();

    /**
     * Returns false when the geometry could not be applied yet, so the caller may retry later.
     */
    boolean applyScaleAndPosition(Player player, MediaControls controls);

    /**
     * True while requested scale or offset differs from what was last committed.
     */
    boolean pendingScaleAndPosition();

    PlaylistCatalog getPlaylistMetadata();

    /**
     * Loads size, aspect and stereo mode for the given playlist before geometry is computed.
     */
    void configureDisplay(int playlist);
}
