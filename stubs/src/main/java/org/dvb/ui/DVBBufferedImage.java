/* Stand-in for the Blu-ray player's platform (BD-J): an off-screen ARGB image. */
package org.dvb.ui;

import java.awt.image.BufferedImage;

/**
 * Unlike the DVB class, which extends java.awt.Image, this one is a BufferedImage.
 */
public class DVBBufferedImage extends BufferedImage {
    public DVBBufferedImage(int width, int height) {
        super(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public void dispose() {
        flush();
    }
}
