/*
 * Chooses a ScaledResourceLoader for a request by looking up the resource's kind and scale in
 * ResourceAttributes by its id, taking the path from the request itself. The loader is only
 * created here, and no data is read.
 */
package com.taldenia.client.runtime.resource.factory;

import com.taldenia.client.runtime.resource.ResourceRequest;
import com.taldenia.client.runtime.resource.metadata.ResourceAttributes;

/**
 * Scaled factory.
 */
class ScaledResourceFactory implements ResourceHandler
{
    private final ResourceAttributes attributes;


    ScaledResourceFactory(final ResourceAttributes resources)
    {
        this.attributes = resources;
    }


    public ResourceHandle resolve(final ResourceRequest request)
    {
        final int kind = attributes.getKind(request.getResourceId());
        final float scale = attributes.getScale(request.getResourceId());

        return new ScaledResourceLoader(request, kind, scale, request.getPath());
    }
}
