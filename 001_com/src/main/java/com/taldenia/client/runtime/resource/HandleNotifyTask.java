/*
 * Copies a size from a request's first listener into a shared AtomicInteger, but only when the
 * request reports at least one active user; otherwise the counter keeps its value.
 */
package com.taldenia.client.runtime.resource;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicInteger;
import com.taldenia.client.runtime.core.Sized;

class HandleNotifyTask
    implements Runnable
{

    HandleNotifyTask(ResourceRequestImpl request, AtomicInteger actionWithSize)
    {
        this.request = request;
        loadState = actionWithSize;
    }

    public void run()
    {
        if(request.getActiveCount() > 0)
        {
            // The cast throws if that first listener is not a ResourceUsageListener.
            Sized usage = (ResourceUsageListener)ResourceRequestImpl.getListenerSet(request).iterator().next();
            loadState.set(usage.getSize());
        }
    }

    private final AtomicInteger loadState;
    private final ResourceRequestImpl request;
}
