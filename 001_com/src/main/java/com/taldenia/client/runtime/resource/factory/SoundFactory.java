/*
 * Resolves each request to a SoundLoader for the request's path, sharing the one ResourceStore
 * given at construction; nothing is looked up or read until the loader runs.
 */
package com.taldenia.client.runtime.resource.factory;

import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.resource.ResourceRequest;

/**
 * Sound factory.
 */
class SoundFactory implements ResourceHandler
{
    private final ResourceStore resources;


    SoundFactory(final ResourceStore resources)
    {
        this.resources = resources;
    }


    public ResourceHandle resolve(final ResourceRequest request)
    {
        return new SoundLoader(resources, request.getPath());
    }
}
