package com.taldenia.client.platform.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;

/**
 * The graphics plane: a component with one graphics object that an overlay canvas paints on.
 */
public interface Surface {

    Dimension getResolution();

    void setCanvas(Overlay canvas);

    void init();

    Component getComponent();

    /**
     * The single graphics object of the component, which the canvas paints on.
     */
    Graphics2D getGraphics();

    /**
     * Paints the canvas if anything changed; true when something was drawn.
     */
    boolean paint();

    void clear();

    /**
     * Marks the whole plane for repainting.
     */
    void setDirty();

    void dispose();
}
