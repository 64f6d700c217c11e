package com.taldenia.client.platform.image;

import com.taldenia.client.platform.ui.ImageManager;

import java.awt.Graphics2D;
import java.awt.Image;

/**
 *
 * Provides an Image with a unique identifier.
 * Images are added to a storage engine ImageCache for image retrieval.Images don't need
 * to be reloaded each time they are used.
 *
 */
public abstract class PlatformImage
{
    protected Image image;
    protected final String key;
    /**
     * Set from the image at construction; -1 after clear, and also if the size is not yet known
     * when the entry is built.
     */
    protected int width = -1;
    protected int height = -1;
    protected final ImageManager cache;
    /**
     * Starts false; only subclasses or classes in this package can change it.
     */
    private boolean ready = false;

    protected abstract void dispose2();

    /**
     * image must not be null, because its size is read immediately.
     */
    public PlatformImage(String key, Image image, ImageManager cache) {
        this.key = key;
        this.cache = cache;
        this.image = image;
        // Read with a null observer, so no callback arrives if the size is not yet available.
        width  = image.getWidth(null);
        height  = image.getHeight(null);
    }

    protected void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return this.ready;
    }

    public Image getImage() {
        return image;
    }

    /**
     * Throws NullPointerException after clear, because image is then null.
     */
    public Graphics2D getGraphics(){
        return (Graphics2D) image.getGraphics();
    }

    public String getKey() {
        return key;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Gives the image back to its manager, which clears it.
     */
    public void dispose() {
        // For MediaLoader, this removes the cache entry under this image's key, and the store then
        // clears the image.
        cache.releaseImage(this);
    }

    /**
     * True for an entry that stands in for an image not decoded yet.
     */
    public boolean isPlaceholder() {
        return false;
    }


    /**
     * Runs the subclass disposal first, while image is still set, then drops the size and the
     * reference.
     */
    void clear(){
        // Package-private; ImageCacheStore.onRemove calls it when the entry leaves the cache.
        dispose2();
        width = -1;
        height = -1;
        image = null;
    }
}
