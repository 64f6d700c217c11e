/*
 * Turns an ImageSource into a VisualResource with a bounding rectangle and insets. load decodes
 * through the source and, when the given bounds are empty, takes the rectangle's size from the
 * decoded image.
 */
package com.taldenia.client.runtime.resource.factory;

import java.awt.Insets;
import java.awt.Rectangle;

import com.taldenia.client.platform.image.CachedImage;
import com.taldenia.client.platform.image.ImageException;
import com.taldenia.client.runtime.resource.model.Disposable;
import com.taldenia.client.runtime.resource.model.VisualResource;

public class ImageResourceLoader implements ResourceHandle
{
    private final ImageSource source;
    private final Rectangle bounds;
    private final Insets insets;
    private final String path;


    public ImageResourceLoader(ImageSource source, String path)
    {
        // Defaults to an empty rectangle at the origin and zero insets, so the image's own size is
        // used.
        this(source, new Rectangle(), new Insets(0, 0, 0, 0), path);
    }


    public ImageResourceLoader(ImageSource source, Rectangle bounds, Insets insets, String path)
    {
        this.source = source;
        // A null rectangle becomes an empty one; insets are stored exactly as given.
        this.bounds = bounds != null ? bounds : new Rectangle();
        this.insets = insets;
        this.path = path;
    }


    public Disposable load() throws ResourceException
    {
        try {
            CachedImage cachedImage = source.load();
            // Rectangle.isEmpty is true when width or height is zero or less. For bounds of 0x50,
            // both sides are replaced, for example by 320x240 from the image, while x and y stay.
            // The rectangle is changed in place, so later loads keep that size.
            if (bounds.isEmpty()) {
                bounds.setSize(cachedImage.getWidth(), cachedImage.getHeight());
            }
            return new VisualResource(cachedImage, bounds, insets, path);
        } catch (ImageException x) {
            throw new ResourceException("Error loading image: " + x);
        }
    }
}
