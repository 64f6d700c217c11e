package com.taldenia.client.platform.ui;

import com.taldenia.client.runtime.dispatch.layout.ResourceFit;
import com.taldenia.client.runtime.resource.content.Player2;

/**
 * The video player behind a media box. Times are in milliseconds; -1 means "not set".
 */
public interface MediaControl
{
    /** Loads a playback request; null unloads. */
    void setAlignment(Player2 request);

    boolean isReady();

    /** Plays at normal rate. */
    void reset();

    /** Pauses. */
    void flush();

    void setScale(float rate);

    void setRotation(float rate);

    /** Stops playback. */
    void restoreState();

    /** Final stop; no later call has any effect. */
    void show();

    /** Rebuilds the player, keeping the request. */
    void update();

    /** Applies a pending video geometry. */
    void hide();

    boolean isVisible();

    void setLeftInset(int mediaTimeMillis);

    void setTopInset(int markId);

    void stepFrame();

    void releaseAsync();

    void setRightInset(int playItem);

    int getHeight();

    void setMode(int startMillis);

    int getWidth();

    void setDepth(int endMillis);

    int getDepth();

    int getMode();

    float getScale();

    float getFrameRate();

    /** The video's size, in percent of the video (the scale). */
    void setSize(int width, int height);

    /** The video's top left corner on the screen. */
    void setPosition(int x, int y);

    void setStyle(ResourceFit resourceFit);
}
