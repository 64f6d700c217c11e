package com.taldenia.client.runtime.resource;

/**
 * Told when the load state of a resource handle changes.
 */
public interface ResourceObserver {
    /**
     * Receives the handle itself, so one observer can watch several handles.
     */
    void onStateChanged(ResourceHandle2 handle, int status);
}
