/*
 * Runnable that ResourceLoadTask posts after a successful load to hand the new resource to its
 * request. The request is touched, checked for expiry against the task's scheduler and touched
 * again if expired. Only then are the resource and status 1 set, in that order.
 */
package com.taldenia.client.runtime.resource.factory;

import com.taldenia.client.runtime.resource.model.Disposable;

class LoadSuccessNotifier implements Runnable
{
    private final Disposable resource;
    private final ResourceLoadTask owner;


    LoadSuccessNotifier(final ResourceLoadTask owner, final Disposable resource)
    {
        this.owner = owner;
        this.resource = resource;
    }


    public void run()
    {
        ResourceLoadTask.getRequest(owner).touch();

        boolean expired = ResourceLoadTask.getRequest(owner).isExpired(ResourceLoadTask.getScheduler(owner));
        if (expired) {
            ResourceLoadTask.getRequest(owner).touch();
        }

        ResourceLoadTask.getRequest(owner).setResource(this.resource);
        ResourceLoadTask.getRequest(owner).setStatus(1);
    }
}
