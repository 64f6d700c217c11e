/*
 * Loads a HAVi background image from a supplied file and waits for it to finish before returning
 * it. load builds an HBackgroundImage from the file's absolute path and blocks on a
 * BackgroundImageLoadListener until the load completes. It then wraps the image with the given
 * path in a BackgroundImageResource. Any other outcome, or an IOException, becomes a
 * ResourceException.
 */
package com.taldenia.client.runtime.resources;

import java.io.File;
import java.io.IOException;

import org.havi.ui.HBackgroundImage;

import com.taldenia.client.runtime.resource.model.BackgroundImageResource;
import com.taldenia.client.runtime.resource.model.Resource;
import com.taldenia.io.FileSupplier;

public class BackgroundImageLoader implements ResourceLoader
{
    private final FileSupplier file;
    private final String path;

    public BackgroundImageLoader(FileSupplier file, String path)
    {
        this.file = file;
        this.path = path;
    }

    public Resource load() throws ResourceException
    {
        try {
            File backingFile = file.getFile();
            // HBackgroundImage is constructed from a file name string, so the supplied File is
            // turned into its absolute path.
            HBackgroundImage backingImage = new HBackgroundImage(backingFile.getAbsolutePath());
            BackgroundImageLoadListener observer = new BackgroundImageLoadListener(backingImage);
            int status = observer.awaitLoad();
            // 6 is the success value set by BackgroundImageLoadListener; failure and an interrupted
            // wait both give other values.
            if (status != 6) {
                throw new ResourceException("Unknown error loading background image resource.");
            }
            // The resource carries the caller's path, not the absolute file path used for loading.
            return new BackgroundImageResource(backingImage, path);
        } catch (IOException x) {
            throw new ResourceException("IO Exception loading background image: " + x);
        }
    }
}
