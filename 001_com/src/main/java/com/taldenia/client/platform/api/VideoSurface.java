package com.taldenia.client.platform.api;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;

/**
 * Surface on which video and an overlay canvas are painted.
 */
public interface VideoSurface {

    Dimension getResolution();

    void setCanvas(OverlayRenderer canvas);

    void init();

    Component getComponent();

    Graphics2D getGraphics();

    /**
     * Returns whether anything was painted.
     */
    boolean paint();

    void clear();

    void setDirty();

    void dispose();

}
