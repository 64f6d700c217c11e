/*
 * Contract for the display driver that DriverRegistry hands out: capability queries, the current
 * video size, and calls that set graphics resolution and video configuration. INVALID_VIDEO_SIZE
 * is a 0 by 0 dimension, the same size HaviVideoDriver starts with.
 */
package com.draratro.client.runtime.drivers;

import com.taldenia.client.bluray.media.StereoMode;

import java.awt.Dimension;
import java.awt.Rectangle;

public interface VideoDriver
{
    public static final Dimension INVALID_VIDEO_SIZE = new Dimension(0, 0);
    public boolean is3DCapable();
    public boolean isStereoBDJCapable();
    public boolean isStereoOutputCapable();
    public boolean isStereoScopicMode();
    public boolean isProfile5();
    public boolean isPS3();
    public Dimension getVideoSize();
    public boolean setHDGraphics();
    public boolean setKeepResolution(boolean keep, Rectangle bounds);
    public void configureDisplay(StereoMode displayMode, boolean stereoMode, Dimension videoSize, Rectangle bounds);
}
