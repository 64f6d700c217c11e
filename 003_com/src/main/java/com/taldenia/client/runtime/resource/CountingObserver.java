package com.taldenia.client.runtime.resource;

/**
 * An observer that keeps the last state it was told (read back as its priority) and also hears
 * when a load ends.
 */
public interface CountingObserver extends ResourceObserver {
    boolean isTemporary();

    int getPriority();

    void onLoadFinished(ResourceHandle2 handle, int status);
}
