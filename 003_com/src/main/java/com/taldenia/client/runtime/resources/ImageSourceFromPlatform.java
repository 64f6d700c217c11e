package com.taldenia.client.runtime.resources;

import com.taldenia.client.platform.image.ImageException;
import com.taldenia.client.platform.image.PlatformImage;
import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.io.FileSupplier;

import java.io.IOException;

/**
 * Loads an image from a file: the FileSupplier resolves the file and the ImageManager decodes it.
 * Any IOException from either step is turned into an ImageException carrying its string form.
 */
public class ImageSourceFromPlatform implements ImageSource {

    private final FileSupplier source;
    private final ImageManager platform;

    public ImageSourceFromPlatform(ImageManager platform, FileSupplier source) {
        this.platform = platform;
        this.source = source;
    }

    public PlatformImage getImage() throws ImageException {
        PlatformImage platformImage;
        try {
            platformImage = platform.loadImageFile(source.getFile());
        } catch (IOException ioe) {
            throw new ImageException(ioe.toString());
        }
        return platformImage;
    }

}
