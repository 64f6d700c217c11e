/* Stand-in for the Blu-ray player's platform (BD-J): the application's top-level container. It sits in the player's
   window; getGraphics() draws on the graphics plane (an ARGB image that the window shows over the background). */
package org.havi.ui;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import stubs.launcher.Display;

public class HScene extends Container {
    public static final int BACKGROUND_FILL = 1;

    private boolean disposed;

    HScene() {
        setLayout(null);
        setFocusable(false);
        setVisible(false);
    }

    /** The scene's background is transparent, as on a Blu-ray player, so filling it leaves the planes as they are. */
    public void setBackgroundMode(int mode) {
    }

    /** A graphics on the graphics plane, placed and clipped to the scene. */
    public Graphics getGraphics() {
        if (disposed) {
            return null;
        }
        Graphics2D g = Display.getPlane().createGraphics();
        g.translate(getX(), getY());
        g.clipRect(0, 0, getWidth(), getHeight());
        if (getFont() != null) {
            g.setFont(getFont());
        }
        return g;
    }

    public Image createImage(int width, int height) {
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    /** The window paints the planes; a scene has nothing of its own to paint. */
    public void paint(Graphics g) {
    }

    public void dispose() {
        disposed = true;
        setVisible(false);
        removeAll();
        Display.remove(this);
    }

    boolean isDisposed() {
        return disposed;
    }
}
