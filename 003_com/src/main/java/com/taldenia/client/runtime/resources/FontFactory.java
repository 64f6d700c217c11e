package com.taldenia.client.runtime.resources;

import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.storage.FileSource;
import com.taldenia.client.runtime.storage.Storage;

/**
 * Makes background image loaders whose file is resolved from the handle's path in the shared
 * storage.
 */
class FontFactory implements LoaderFactory
{
    private final Storage resources;

    FontFactory(final Storage resources)
    {
        this.resources = resources;
    }

    public ResourceLoader create(final ResourceHandle2 request)
    {
        // The handle name serves both as the storage path and as the path stored in the resulting
        // resource.
        final String path = request.getName();
        // This only builds a loader; the file is not read until the loader runs.
        return new BackgroundImageLoader(new FileSource(resources, path), path);
    }
}
