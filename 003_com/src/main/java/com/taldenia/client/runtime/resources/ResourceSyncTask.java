package com.taldenia.client.runtime.resources;

import com.taldenia.client.runtime.content.ResourceHandle;
import com.taldenia.client.runtime.content.ResourceNotifyTask;
import com.taldenia.client.runtime.resource.ResourceObserver;

import java.util.Collection;

/**
 * Tells every observer of the handle the final state once, unregistering each right after it is
 * told.
 */
public class ResourceSyncTask extends ResourceNotifyTask {

    public ResourceSyncTask(ResourceHandle handle, int state) {
        super(handle, state);
    }

    public void execute() {
        // Observers are removed while this loop walks the handle's own observer collection.
        for (ResourceObserver obs : (Collection<ResourceObserver>) handle.getObservers()) {
            obs.onStateChanged(handle, state);
            handle.removeObserver(obs);
        }
    }

}
