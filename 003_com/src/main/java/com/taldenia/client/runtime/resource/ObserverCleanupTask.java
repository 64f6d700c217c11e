package com.taldenia.client.runtime.resource;

import java.util.Iterator;

class ObserverCleanupTask
    implements Runnable
{

    ObserverCleanupTask(ResourceHandle request)
    {
        this.request = request;
    }

    // Drops every listener that is not persistent.
    public void run()
    {
        for(Iterator it = ResourceHandle.getObservers(request).iterator(); it.hasNext();)
        {
            ResourceEventListener listener = (ResourceEventListener)it.next();
            // Persistent listeners stay; others are removed from both listener lists and the
            // listener set.
            if(!listener.isRetained())
            {
                // Removed from both lists before the iterator drops the entry.
                request.handles.remove(listener);
                request.handleList.remove(listener);
                // Removing through the iterator keeps the iteration valid.
                it.remove();
            }
        }

    }

    private final ResourceHandle request;
}
