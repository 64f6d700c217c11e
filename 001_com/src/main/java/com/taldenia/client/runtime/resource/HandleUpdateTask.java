package com.taldenia.client.runtime.resource;

class HandleUpdateTask
    implements Runnable
{

    HandleUpdateTask(ResourceRequestImpl handle, int state)
    {
        request = handle;
        this.state = state;
    }

    /**
     * Applies the state through the request's own static helper.
     */
    public void run()
    {
        ResourceRequestImpl.applyState(request, state);
    }

    private final int state;
    private final ResourceRequestImpl request;
}
