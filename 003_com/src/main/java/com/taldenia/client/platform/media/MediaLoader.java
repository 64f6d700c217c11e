package com.taldenia.client.platform.media;

import com.taldenia.client.bluray.stats.RuntimeStatsTask;
import com.taldenia.client.platform.image.BufferedImageEntry;
import com.taldenia.client.platform.image.FileImageEntry;
import com.taldenia.client.platform.image.ImageCache;
import com.taldenia.client.platform.image.ImageEntry;
import com.taldenia.client.platform.image.ImageException;
import com.taldenia.client.platform.image.PlatformImage;
import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.util.logging.Logger;

import java.awt.Component;
import java.awt.Image;
import java.io.File;
import java.util.Iterator;
import java.util.Set;

import org.dvb.ui.DVBBufferedImage;
import org.havi.ui.HSceneFactory;

/**
 * Factory for creating images
 *
 */
public class MediaLoader implements ImageManager
{
    protected static final Logger log = Logger.getLogger(MediaLoader.class);
    protected final ImageCache imageStore;
    /**
     * Guards every check-then-insert and every removal on imageStore. All loaders share it, so one
     * slow load blocks the others.
     */
    protected final Object lock = new Object();

    /**
     * Loader shared by file and byte loads; each load blocks until its MediaTracker reports the
     * image finished.
     */
    private final MediaTrackerWrapper loader;

    /**
     * Builds a cache of its own that reports to the given monitor.
     */
    public MediaLoader(MediaTrackerWrapper loader, RuntimeStatsTask context) {
        this(loader, new ImageCache(context));
    }

    /**
     * Package-private so a prepared ImageCache can be supplied directly instead of one built from
     * a monitor.
     */
    MediaLoader(MediaTrackerWrapper loader, ImageCache imageCache) {
        imageStore = imageCache;
        this.loader = loader;
    }

    /**
     * @param key Key to use in cache of this image
     * @param width Width of image
     * @param height Height of image
     * @return CachedImage from Cache
     *
     * Note: Trying to load an image with a key that already exists in the Cache will return the
     * existing image.
     */
    public PlatformImage createBlankImage(String key, int width, int height) throws ImageException
    {
        // Check and insert happen under one lock so two callers with the same key cannot both
        // create and store an entry.
        synchronized (lock)
        {
            if (imageStore.contains(key))
            {
                // Returns whatever entry is under the key, without checking its type or whether
                // its size matches width and height.
                return imageStore.get(key);
            }
            else
            {
                // Width and height are passed straight to DVBBufferedImage; failures surface as
                // ImageException from createBuffer.
                DVBBufferedImage dvbBufferedImage = createBuffer(width, height);
                // The entry is given this manager, so its dispose leads back to releaseImage.
                BufferedImageEntry image = new BufferedImageEntry(key, dvbBufferedImage, this);
                imageStore.put(key, image);
                return image;
            }
        }
    }

    /**
     * @param imageFile Image file to load
     * @return CachedImage from Cache
     *
     * Note: Trying to load an image with a key that already exists in the Cache will return the
     * existing image.
     */
    public PlatformImage loadImageFile(File imageFile) throws ImageException
    {
        // The absolute path is the cache key, so relative and absolute forms of one file share an
        // entry.
        String key = imageFile.getAbsolutePath();
        synchronized (lock)
        {
            if (imageStore.contains(key))
            {
                return imageStore.get(key);
            }
            else
            {
                // Blocks until loading finishes, while still holding the lock; a missing or broken
                // file throws and nothing is cached.
                Image img = loader.loadFile(imageFile);
                // The entry key equals the cache key, so a later remove by getKey finds this
                // entry.
                ImageEntry cacheImage = new ImageEntry(imageFile.getAbsolutePath(), img, this);
                imageStore.put(key, cacheImage);
                return cacheImage;
            }
        }
    }

    /**
     * @param imageFile Image file the entry is created for
     * @return CachedImage from Cache
     *
     * Note: Trying to create an image with a key that already exists in the Cache will return the
     * existing image.
     */
    public PlatformImage decodeImageFile(File imageFile) throws ImageException
    {
        // Same key space as loadImageFile. Whichever method runs first for a file decides whether
        // both get a placeholder or decoded pixels.
        String key = imageFile.getAbsolutePath();
        synchronized (lock)
        {
            if (imageStore.contains(key))
            {
                return imageStore.get(key);
            }
            else
            {
                // No pixels are read from the file here; a 1x1 placeholder from the default scene
                // stands in, and the entry starts with width and height 1.
                Component sceneComponent = (Component)(HSceneFactory.getInstance().getDefaultHScene());
                Image img = sceneComponent.createImage(1,1);
                FileImageEntry cacheImage = new FileImageEntry(imageFile.getAbsolutePath(), img, this);
                imageStore.put(key, cacheImage);
                return cacheImage;
            }
        }
    }

    /**
     * @param key      Unique identifier for the image
     * @param data     Byte Array to load the image
     *
     * @return CachedImage from Cache
     *
     * Note: Trying to create an image with a key that already exists in the Cache will return the
     * existing image.
     */
    public PlatformImage loadImageFromBytes(String key, byte[] data) throws ImageException
    {
        // Byte-loaded keys share one map with file paths and blank-image keys, so callers must
        // keep the keys distinct.
        synchronized (lock)
        {
            if (imageStore.contains(key))
            {
                return imageStore.get(key);
            }
            else
            {
                // The key doubles as the identifier in any load error message.
                Image img = loader.loadBytes(data, key);
                ImageEntry cacheImage = new ImageEntry(key, img, this);
                imageStore.put(key, cacheImage);
                return cacheImage;
            }
        }
    }

    /**
     * @return a new DVBBufferedImage of the given size
     */
    DVBBufferedImage createBuffer(int width, int height) throws ImageException {
        // Both a NullPointerException and an OutOfMemoryError from the constructor become checked
        // ImageExceptions so callers handle one failure type.
        try {
            return new DVBBufferedImage(width, height);
        }catch (NullPointerException e){
            throw new ImageException("Player bug: NullPointerException");
        }
        catch (OutOfMemoryError e) {
            throw new ImageException("Out of memory. Could not create an image buffer.");
        }
    }

    /**
     * Uses the loaders' lock, so a release cannot interleave with a check-then-insert on the same
     * key.
     */
    public void releaseImage(PlatformImage image) {
        synchronized (lock) {
            imageStore.remove(image);
        }
    }

    /**
     * The key set is taken under the lock, but the warnings are logged outside it. Each key still
     * in the cache is reported as an image that was never released.
     */
    public void cleanup() {
        // Nothing is removed or disposed here; cleanup only reports.
        Set keys;
        synchronized (lock) {
            keys = imageStore.keys();
        }
        for (Iterator i = keys.iterator(); i.hasNext();)
            log.warn("Image not released before cleanup of ImageManager:" + ((String) i.next()));
    }
}
