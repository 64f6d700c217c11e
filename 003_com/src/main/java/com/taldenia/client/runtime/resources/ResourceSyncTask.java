/*
 * Notifies every observer collected from a handle of a state change and then detaches it, so each
 * observer registered at that point is told once. Each observer receives the handle and the
 * inherited priority field.
 */
package com.taldenia.client.runtime.resources;

import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.resource.HandleTask;
import com.taldenia.client.runtime.resource.ResourceObserver;

import java.util.Collection;

public class ResourceSyncTask extends HandleTask {

    public ResourceSyncTask(ResourceHandle2 handle, int state) {
        super(handle, state);
    }

    public void execute() {
        for (ResourceObserver obs : (Collection<ResourceObserver>) handle.collectHandles()) {
            obs.onStateChanged(handle, priority);
            handle.removeHandle(obs);
        }
    }

}
