/*
 * Image source over bytes already in memory: load hands the stored path and bytes to the platform
 * image manager, which decodes them into a CachedImage, and any ImageException from decoding goes
 * straight to the caller.
 */
package com.taldenia.client.runtime.resource.factory;

import com.taldenia.client.platform.api.AbstractImageManager;
import com.taldenia.client.platform.image.CachedImage;
import com.taldenia.client.platform.image.ImageException;

public class ByteArrayImageSource implements ImageSource
{
    private final AbstractImageManager platform;
    private final byte[] data;
    private final String path;


    public ByteArrayImageSource(AbstractImageManager platform, byte[] data, String path)
    {
        this.platform = platform;
        this.data = data;
        this.path = path;
    }


    public CachedImage load() throws ImageException
    {
        return platform.loadImageData(path, data);
    }
}
