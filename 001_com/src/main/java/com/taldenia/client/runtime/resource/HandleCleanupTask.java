package com.taldenia.client.runtime.resource;

import java.util.Iterator;

class HandleCleanupTask
    implements Runnable
{

    HandleCleanupTask(ResourceRequestImpl request)
    {
        this.request = request;
    }

    // Drops every listener that is not persistent.
    public void run()
    {
        for(Iterator it = request.getUsages().iterator(); it.hasNext();)
        {
            ResourceEventListener listener = (ResourceEventListener)it.next();
            // Persistent listeners stay; others are removed from both the listener list and the
            // listener set.
            if(!listener.isPersistent())
            {
                request.listeners.remove(listener);
                ResourceRequestImpl.getListenerSet(request).remove(listener);
            }
        }

    }

    private final ResourceRequestImpl request;
}
