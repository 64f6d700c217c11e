package com.taldenia.client.runtime.resource;

import com.taldenia.client.runtime.resdir.ResourceEntry;

import java.util.Collection;
import java.util.HashSet;

/**
 * The resource set of one screen: the tags it needs before it is built, the ones loaded after it,
 * and all tags it keeps loaded.
 */
public class ResourceStatus
{

    public ResourceStatus(ResourceEntry handleSet)
    {
        this.handleSet = handleSet;
    }

    public FileTag getResourceId()
    {
        return handleSet.getFileTag();
    }

    /**
     * The screen's level: its resource directory id.
     */
    public short getLevel()
    {
        return handleSet.getResdirId();
    }

    /**
     * Every tag the screen keeps: dependencies, children and references.
     */
    public Collection getLoadingHandles()
    {
        // A new HashSet on each call, so duplicates across the three lists collapse and the caller
        // may change the result.
        Collection all = new HashSet(handleSet.getDependencies());
        all.addAll(handleSet.getChildren());
        all.addAll(handleSet.getReferences());
        return all;
    }

    /**
     * The tags loaded before the screen is built, the screen's own tag among them.
     */
    public Collection getActiveHandles()
    {
        return handleSet.getDependencies();
    }

    public Collection getAllHandles()
    {
        // Returns the same dependencies as getActiveHandles; children and references are not
        // included.
        return handleSet.getDependencies();
    }

    /**
     * The tags loaded in the background once the screen is built.
     */
    public Collection getAvailableTags()
    {
        return handleSet.getChildren();
    }

    private final ResourceEntry handleSet;
}
