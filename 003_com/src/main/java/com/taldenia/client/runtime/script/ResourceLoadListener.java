/*
 * Observer that records the state it receives, posts it once as a CountMessage with the box id and
 * handle type to the owner's event queue, and then detaches itself from the handle.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.messages.CountMessage;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.resource.CountingObserver;
import com.taldenia.client.runtime.resource.ResourceHandle2;

/**
 * Reports the load result of a resource to the event queue.
 */
class ResourceLoadListener implements CountingObserver {
    final private AbstractBox box;
    final private ResourceLoadFunction owner;
    int result;

    ResourceLoadListener(
                            ResourceLoadFunction owner,
                            AbstractBox box) {
        this.owner = owner;
        this.box = box;
        // Integer.MAX_VALUE marks that no callback has run yet, which ResourceLoadFunction reads
        // as a non-negative result.
        this.result = Integer.MAX_VALUE;
    }

    public boolean isTemporary() {
        return (false);
    }

    public int getPriority() {
        return (result);
    }

    public void onStateChanged(
        ResourceHandle2 handle,
        int state) {
        result = state;

        ResourceLoadFunction.getSink(owner).handle(
            new CountMessage(box.getId(), handle.getType(), state)
        );

        handle.removeHandle(this);
    }

    /**
     * The errno argument is not used; every finished-load notification reports the same code.
     */
    public void onLoadFinished(
        ResourceHandle2 handle, int errno) {
        // a failed load is reported with the code -977
        onStateChanged(handle, -977);
    }
}
