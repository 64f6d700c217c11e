/*
 * Runs once scheduleLoad has posted it to a handle and branches on the handle's load state: state
 * 4 queues the prepared LoadTask and marks the handle 2, state 1 raises priority to 1 and syncs at
 * once with code 0, and any other state attaches a LoadListener that syncs on the next state
 * change. The static accessors let that listener reach the handle and manager.
 */
package com.taldenia.client.runtime.resource;

import com.taldenia.client.runtime.resources.ResourceSyncTask;

class LoadStateRunnable
    implements Runnable
{

    LoadStateRunnable(ResourceManager manager, ResourceHandle2 request, LoadTask load)
    {
        this.manager = manager;
        this.request = request;
        loadTask = load;
    }

    public void run()
    {
        int state = request.queryLoadState();
        if(state == 4)
        {
            manager.submit(loadTask);
            request.setLoadState(2);
            return;
        }
        if(state == 1)
        {
            request.setPriority(1);
            (new ResourceSyncTask(request, 0)).execute();
        } else
        {
            request.addHandle(new LoadListener(this));
            return;
        }
    }

    static ResourceHandle2 getRequest(LoadStateRunnable runnable)
    {
        return runnable.request;
    }

    static ResourceManager getManager(LoadStateRunnable runnable)
    {
        return runnable.manager;
    }

    private final ResourceHandle2 request;
    private final LoadTask loadTask;
    private final ResourceManager manager;
}
