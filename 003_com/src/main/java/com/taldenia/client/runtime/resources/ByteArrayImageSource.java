/*
 * Supplies an image from bytes already in memory by passing the array and its name to the
 * ImageManager on each call to getImage. Nothing is cached, so each call asks the platform to
 * decode the bytes again.
 */
package com.taldenia.client.runtime.resources;

import com.taldenia.client.platform.image.ImageException;
import com.taldenia.client.platform.image.PlatformImage;
import com.taldenia.client.platform.ui.ImageManager;

public class ByteArrayImageSource implements ImageSource {

    private final ImageManager platform;
    private final byte[] data;
    private final String name;

    public ByteArrayImageSource(ImageManager platform, byte[] data, String name) {
        this.platform = platform;
        this.data = data;
        this.name = name;
    }

    public PlatformImage getImage() throws ImageException {
        return platform.loadImageFromBytes(name, data);
    }

}
