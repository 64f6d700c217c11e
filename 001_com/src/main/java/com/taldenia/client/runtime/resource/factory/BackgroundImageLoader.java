package com.taldenia.client.runtime.resource.factory;

import java.io.File;
import java.io.IOException;

import org.havi.ui.HBackgroundImage;

import com.taldenia.util.io.FileHandle;
import com.taldenia.client.runtime.resource.model.BackgroundImageResource;
import com.taldenia.client.runtime.resource.model.Disposable;

public class BackgroundImageLoader implements ResourceHandle
{
    private final FileHandle file;
    private final String path;


    public BackgroundImageLoader(FileHandle file, String path)
    {
        this.file = file;
        this.path = path;
    }


    /**
     * Blocks the calling thread until the HAVi image reports success or failure.
     */
    public Disposable load() throws ResourceException
    {
        try {
            File backingFile = file.getFile();
            HBackgroundImage backingImage = new HBackgroundImage(backingFile.getAbsolutePath());
            BackgroundImageObserver observer = new BackgroundImageObserver(backingImage);
            int status = observer.awaitResult();
            // 6 is the success value set by BackgroundImageObserver; failure and an interrupted
            // wait both give other values.
            if (status != 6) {
                throw new ResourceException("Unknown error loading background image resource.");
            }
            return new BackgroundImageResource(backingImage, path);
        } catch (IOException x) {
            throw new ResourceException("IO Exception loading background image: " + x);
        }
    }
}
