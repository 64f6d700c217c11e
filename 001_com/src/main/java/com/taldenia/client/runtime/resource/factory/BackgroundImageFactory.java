package com.taldenia.client.runtime.resource.factory;

import com.taldenia.util.io.FileHandle;
import com.taldenia.client.runtime.storage.ResourceFile;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.resource.ResourceRequest;

/**
 * Makes background image loaders whose file is resolved from the request path in the shared
 * resource store.
 */
class BackgroundImageFactory implements ResourceHandler
{
    private final ResourceStore resources;


    BackgroundImageFactory(final ResourceStore resources)
    {
        this.resources = resources;
    }


    public ResourceHandle resolve(final ResourceRequest request)
    {
        final String path = request.getPath();
        // This only builds a handle; the file is not read until the loader runs.
        final FileHandle source = new ResourceFile(resources, path);
        return new BackgroundImageLoader(source, path);
    }
}
