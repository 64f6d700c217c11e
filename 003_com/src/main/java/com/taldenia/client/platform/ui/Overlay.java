package com.taldenia.client.platform.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Paints frames and an overlay onto a surface's graphics.
 */
public interface Overlay {

    /**
     * Paints what changed; true when something was drawn.
     */
    boolean drawIfVisible(Graphics2D g);

    /**
     * Clears the whole overlay area.
     */
    void drawOverlay(Graphics2D g);

    /**
     * Marks the whole overlay for repainting.
     */
    void hide();

    /**
     * Sets visibility only; hide marks the area for repainting and does not change it.
     */
    void setVisible(boolean visible);

    void setBounds(Rectangle rect);
}
