/*
 * Runnable that forwards the given state value unchanged to ResourceHandle.updateLoadState for one
 * handle.
 */
package com.taldenia.client.runtime.resource;

class PinDeltaTask
    implements Runnable
{

    PinDeltaTask(ResourceHandle handle, int state)
    {
        request = handle;
        this.state = state;
    }

    public void run()
    {
        ResourceHandle.updateLoadState(request, state);
    }

    private final int state;
    private final ResourceHandle request;
}
