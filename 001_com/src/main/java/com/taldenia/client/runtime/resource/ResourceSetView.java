package com.taldenia.client.runtime.resource;

import com.taldenia.client.runtime.resource.attributes.ResourceSetState;

import java.util.Collection;

/**
 * Read-only view of one resource set, delegating each query to its state.
 */
public class ResourceSetView
{

    public ResourceSetView(ResourceSetState handleSet)
    {
        this.handleSet = handleSet;
    }

    public ResourceId getResourceId()
    {
        return handleSet.getResourceId();
    }

    public Collection getLoadingHandles()
    {
        return handleSet.getLoadingHandles();
    }

    public Collection getActiveHandles()
    {
        return handleSet.getActiveHandles();
    }

    public Collection getStaleHandles()
    {
        return handleSet.getStaleHandles();
    }

    public short getSize()
    {
        return handleSet.getSize();
    }

    private final ResourceSetState handleSet;
}
