/*
 * Loader that does no I/O: load always returns a new IndexedResource holding the originating
 * request, the kind and scale looked up by ScaledResourceFactory, and the path. Each call creates
 * a fresh container, so repeated loads do not share one.
 */
package com.taldenia.client.runtime.resource.factory;

import com.taldenia.client.runtime.resource.ResourceRequest;
import com.taldenia.client.runtime.resource.model.Disposable;
import com.taldenia.client.runtime.resource.model.IndexedResource;

public class ScaledResourceLoader implements ResourceHandle
{
    private final ResourceRequest request;
    private final String path;
    private final int kind;
    private final float scale;


    public ScaledResourceLoader(final ResourceRequest request,
                                final int kind,
                                final float scale,
                                final String path)
    {
        this.request = request;
        this.kind = kind;
        this.scale = scale;
        this.path = path;
    }


    public Disposable load() throws ResourceException
    {
        // No content is verified here, we simply create the container.
        return new IndexedResource(request, kind, scale, path);
    }
}
