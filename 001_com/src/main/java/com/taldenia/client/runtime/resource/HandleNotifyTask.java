package com.taldenia.client.runtime.resource;

import a.a.a.a.a.a.a.a.b;
import com.taldenia.client.runtime.core.Sized;

class HandleNotifyTask
    implements Runnable
{

    HandleNotifyTask(ResourceRequestImpl request, b actionWithSize)
    {
        this.request = request;
        loadState = actionWithSize;
    }

    /**
     * Reports the size of the first usage listener, and does nothing when none is active.
     */
    public void run()
    {
        if(request.getActiveCount() > 0)
        {
            Sized usage = (ResourceUsageListener)ResourceRequestImpl.getListenerSet(request).iterator().next();
            loadState.a(usage.getSize());
        }
    }

    private final b loadState;
    private final ResourceRequestImpl request;
}
