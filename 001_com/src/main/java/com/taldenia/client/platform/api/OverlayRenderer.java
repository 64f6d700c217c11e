package com.taldenia.client.platform.api;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Paints frames and an overlay onto a video surface's graphics.
 */
public interface OverlayRenderer {

    boolean paintFrame(Graphics2D g);

    void paintOverlay(Graphics2D g);

    void reset();

    void setVisible(boolean visible);

    void setBounds(Rectangle rect);

}
