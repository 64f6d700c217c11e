/*
 * Image source that decodes a file: getImage asks the FileSupplier for its File and passes it to
 * ImageManager.decodeImageFile. An IOException raised inside the try is turned into an
 * ImageException carrying only its text, so callers deal with one exception type.
 */
package com.taldenia.client.runtime.resources;

import java.io.IOException;

import com.taldenia.io.FileSupplier;
import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.platform.image.PlatformImage;
import com.taldenia.client.platform.image.ImageException;

public class FileImageSource implements ImageSource
{
    private final FileSupplier file;
    private final ImageManager decoder;


    public FileImageSource(ImageManager decoder, FileSupplier file)
    {
        this.decoder = decoder;
        this.file = file;
    }


    public PlatformImage getImage() throws ImageException
    {
        try {
            return decoder.decodeImageFile(file.getFile());
        } catch (IOException x) {
            throw new ImageException(x.toString());
        }
    }
}
