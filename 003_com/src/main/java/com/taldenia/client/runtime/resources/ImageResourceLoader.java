/*
 * Turns an ImageSource into an ImageResource carrying bounds, insets and a name. load fetches the
 * image and, when no usable size was given, takes the size from the image itself before building
 * the resource.
 */
package com.taldenia.client.runtime.resources;

import com.taldenia.client.platform.image.ImageException;
import com.taldenia.client.platform.image.PlatformImage;
import com.taldenia.client.runtime.resource.model.ImageResource;
import com.taldenia.client.runtime.resource.model.Resource;

import java.awt.Insets;
import java.awt.Rectangle;

public class ImageResourceLoader implements ResourceLoader {

    private final ImageSource source;
    private final Rectangle bounds;
    private final Insets insets;
    private final String name;

    public ImageResourceLoader(ImageSource source, String name) {
        // With an empty rectangle and zero insets, load always takes the size from the image.
        this(source, new Rectangle(), new Insets(0, 0, 0, 0), name);
    }

    public ImageResourceLoader(ImageSource source, Rectangle bounds, Insets insets, String name) {
        this.source = source;
        // A null rectangle is replaced by an empty one so load can test and resize it; the insets
        // are stored as given.
        this.bounds = bounds == null ? new Rectangle() : bounds;
        this.insets = insets;
        this.name = name;
    }

    public Resource load() throws ResourceException {
        try {
            PlatformImage peer = source.getImage();

            // Rectangle.isEmpty is true when width or height is zero or less. For example, bounds
            // (10, 20, 0, 0) with a 64 by 32 image become (10, 20, 64, 32); the object is changed
            // in place.
            if(bounds.isEmpty()) {
                bounds.setSize(peer.getWidth(), peer.getHeight());
            }
            return new ImageResource(peer, bounds, insets, name);
        } catch (ImageException ioe) {
            throw new ResourceException("Error loading image: " + ioe);
        }
    }

}
