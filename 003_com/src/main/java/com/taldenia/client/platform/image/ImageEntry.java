/*
 * Wraps a plain AWT Image as a PlatformImage whose release step only calls flush on it.
 */
package com.taldenia.client.platform.image;

import com.taldenia.client.platform.ui.ImageManager;

import java.awt.Image;

/**
 * Non-buffered image loaded eg. by MediaTracker
 *
 */
public class ImageEntry extends PlatformImage {
    public ImageEntry(String key, Image img, ImageManager cache) {
        super(key, img, cache);
    }


    protected void dispose2(){
        image.flush();
    }
}
