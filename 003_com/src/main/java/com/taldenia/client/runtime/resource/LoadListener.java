/*
 * One-shot listener that LoadStateRunnable attaches to a handle whose load state is neither 1 nor
 * 4; the first state change posts a ResourceSyncTask for that handle to the manager's event queue,
 * then the listener detaches itself.
 */
package com.taldenia.client.runtime.resource;

import com.taldenia.client.runtime.ops.TokenOperation;
import com.taldenia.client.runtime.resources.ResourceSyncTask;

class LoadListener
    implements ResourceEventListener
{

    LoadListener(LoadStateRunnable loader)
    {
        this.loader = loader;
    }

    public void onLoadFinished(ResourceHandle2 handle, int errorCode)
    {
    }

    public boolean isRetained()
    {
        return false;
    }

    public void onStateChanged(ResourceHandle2 request, int state)
    {
        TokenOperation command;
        // State 6 syncs with code 0; every other state syncs with -100.
        if(state == 6)
            command = new TokenOperation(new ResourceSyncTask(LoadStateRunnable.getRequest(loader), 0));
        else
            command = new TokenOperation(new ResourceSyncTask(LoadStateRunnable.getRequest(loader), -100));
        ResourceManager.getContext(LoadStateRunnable.getManager(loader)).handle(command);
        LoadStateRunnable.getRequest(loader).releaseHandle(this);
    }

    private final LoadStateRunnable loader;
}
