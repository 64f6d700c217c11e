/*
 * Runnable that ResourceLoadTask posts to the request after a failed load. It puts the NoResource
 * placeholder into the request first and only then sets status 4.
 */
package com.taldenia.client.runtime.resource.factory;

import com.taldenia.client.runtime.resource.model.NoResource;

class LoadFailureNotifier implements Runnable
{
    private final ResourceLoadTask owner;


    LoadFailureNotifier(final ResourceLoadTask owner)
    {
        this.owner = owner;
    }


    public void run()
    {
        ResourceLoadTask.getRequest(owner).setResource(NoResource.INSTANCE);
        ResourceLoadTask.getRequest(owner).setStatus(4);
    }
}
