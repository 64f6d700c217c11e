package com.taldenia.client.runtime.resource;

import com.taldenia.client.runtime.resource.factory.ResourceRefresher;

class LoadStateRunnable
    implements Runnable
{

    LoadStateRunnable(ResourceManager manager, ResourceRequest request, LoadTask load)
    {
        this.manager = manager;
        this.request = request;
        loadTask = load;
    }

    /**
     * State 4 queues the load and sets status 2; state 1 prepares and refreshes at once; any other
     * state waits for a state change via a listener.
     */
    public void run()
    {
        int state = request.getLoadState();
        if(state == 4)
        {
            manager.submit(loadTask);
            request.setStatus(2);
            return;
        }
        if(state == 1)
        {
            request.prepare();
            (new ResourceRefresher(request, 0)).refresh();
        } else
        {
            request.addListener(new LoadListener(this));
            return;
        }
    }

    static ResourceRequest getRequest(LoadStateRunnable runnable)
    {
        return runnable.request;
    }

    static ResourceManager getManager(LoadStateRunnable runnable)
    {
        return runnable.manager;
    }

    private final ResourceRequest request;
    private final LoadTask loadTask;
    private final ResourceManager manager;
}
