/*
 * Resolves a sound path to a location string rather than loading audio data. load returns an
 * EmptyResource named with the file's URL when the store has the file, and with the bare path
 * otherwise.
 */
package com.taldenia.client.runtime.resource.factory;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.resource.model.Disposable;
import com.taldenia.client.runtime.resource.model.EmptyResource;

public class SoundLoader implements ResourceHandle
{
    private final ResourceStore resources;
    private final String path;


    public SoundLoader(ResourceStore resources, String path)
    {
        this.resources = resources;
        this.path = path;
    }


    public Disposable load() throws ResourceException
    {
        if (!resources.hasFile(path)) {
            // A missing file is not treated as an error; the plain path is kept as the name.
            return new EmptyResource(path);
        }
        try {
            File file = resources.getFile(path);
            // The MalformedURLException that File.toURL can throw is an IOException, so it is
            // caught below.
            URL url = file.toURL();
            return new EmptyResource(url.toExternalForm());
        } catch (IOException x) {
            throw new ResourceException("Resolving sound resource file URL failed for " + '"' + path + '"' + ": " + x);
        }
    }
}
