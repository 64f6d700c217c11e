/*
 * Deferred image loader that DownloadTask builds from the downloaded bytes and hands, through
 * applyRemap, to the resource manager's remap call. When load runs, it decodes the bytes into a
 * platform image and wraps it as an image resource sized to the bitmap and named by the source
 * URL.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.platform.image.PlatformImage;
import com.taldenia.client.platform.image.ImageException;
import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.runtime.resource.model.ImageResource;
import com.taldenia.client.runtime.resource.model.Resource;
import com.taldenia.client.runtime.resources.ByteArrayImageSource;
import com.taldenia.client.runtime.resources.ImageSource;
import com.taldenia.client.runtime.resources.ResourceException;
import com.taldenia.client.runtime.resources.ResourceLoader;

import java.awt.Insets;
import java.awt.Rectangle;
import java.net.URL;

class ImageLoader implements ResourceLoader
{
    private final ImageManager platform;
    private final byte[] imageData;
    private final URL sourceUrl;
    private final DownloadTask owner;

    ImageLoader(DownloadTask owner, ImageManager platform, byte[] data, URL url)
    {
        this.owner = owner;
        this.platform = platform;
        this.imageData = data;
        this.sourceUrl = url;
    }

    /**
     * The bounds always start at 0,0 with the bitmap's size, e.g. a 320x240 image gives
     * Rectangle(0, 0, 320, 240), and the insets are all zero.
     */
    public Resource load() throws ResourceException
    {
        // Only an ImageException from getImage is turned into a ResourceException; a failure
        // thrown while constructing the source propagates unchanged.
        ImageSource source = new ByteArrayImageSource(this.platform, this.imageData, this.sourceUrl.toExternalForm());

        // Make sure we had a valid image.
        try
        {
            // Gets the image data.
            PlatformImage bitmap = source.getImage();

            // Determine the bounds from the bitmap.
            Rectangle bounds = new Rectangle(0, 0, bitmap.getWidth(), bitmap.getHeight());

            // Create a bitmap resource.
            return new ImageResource(bitmap, bounds, new Insets(0, 0, 0, 0), this.sourceUrl.toExternalForm());
        }
        catch (ImageException exc)
        {
            // Halt remapping.
            throw new ResourceException("Error loading image: " + exc);
        }
    }

}
