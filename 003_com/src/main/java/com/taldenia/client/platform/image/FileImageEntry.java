package com.taldenia.client.platform.image;

import com.taldenia.client.platform.ui.ImageManager;

import java.awt.Image;

/**
 * Stands in for an image file whose pixels are not read; painted as a placeholder.
 */
public class FileImageEntry extends PlatformImage {

    /**
     * The path becomes the key; the placeholder's size is the size the entry reports.
     */
    public FileImageEntry(String path, Image placeholder, ImageManager cache) {
        super(path, placeholder, cache);
    }

    public boolean isPlaceholder() {
        return true;
    }

    /**
     * Only the placeholder is flushed.
     */
    protected void dispose2() {
        image.flush();
    }
}
