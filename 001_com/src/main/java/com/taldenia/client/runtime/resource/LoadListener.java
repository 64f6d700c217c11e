package com.taldenia.client.runtime.resource;

import com.taldenia.client.runtime.a.command.TargetCommand;
import com.taldenia.client.runtime.resource.factory.ResourceRefresher;

class LoadListener
    implements ResourceEventListener
{

    LoadListener(LoadStateRunnable loader)
    {
        this.loader = loader;
    }

    public void onLoaded(ResourceRequest handle, int errorCode)
    {
    }

    public boolean isPersistent()
    {
        return false;
    }

    /**
     * State 6 refreshes with code 0, any other state with -100; the command goes to the manager's
     * message queue and the listener removes itself so it fires once.
     */
    public void onStateChanged(ResourceRequest request, int state)
    {
        TargetCommand command;
        if(state == 6)
            command = new TargetCommand(new ResourceRefresher(LoadStateRunnable.getRequest(loader), 0));
        else
            command = new TargetCommand(new ResourceRefresher(LoadStateRunnable.getRequest(loader), -100));
        ResourceManager.getContext(LoadStateRunnable.getManager(loader)).add(command);
        LoadStateRunnable.getRequest(loader).removeListener(this);
    }

    private final LoadStateRunnable loader;
}
