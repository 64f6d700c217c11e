package com.taldenia.client.runtime.resource.factory;

import java.io.IOException;

import com.taldenia.util.io.FileHandle;
import com.taldenia.client.platform.api.AbstractImageManager;
import com.taldenia.client.platform.image.CachedImage;
import com.taldenia.client.platform.image.ImageException;

public class FileImageSource implements ImageSource
{
    private final FileHandle file;
    private final AbstractImageManager decoder;


    public FileImageSource(AbstractImageManager decoder, FileHandle file)
    {
        this.decoder = decoder;
        this.file = file;
    }


    /**
     * Wraps I/O failures from resolving the file as ImageException, so ImageSource callers handle
     * one error type.
     */
    public CachedImage load() throws ImageException
    {
        try {
            return decoder.createImageFile(file.getFile());
        } catch (IOException x) {
            throw new ImageException(x.toString());
        }
    }
}
